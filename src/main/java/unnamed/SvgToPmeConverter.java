/*
 * Converts an SVG DOM tree into a ContentInfo document in passes. convertElement walks the tree
 * depth-first, bracketing each element with StyleInheritance push and pop, creating drawables for
 * supported tags and registering animation elements with the ConverterBase. dispatchElements then
 * goes over the registered elements, building timing and animation specs and wiring up xlink
 * references. Next, the base builds the timing tree, StyleInheritance spreads styles onto it, and
 * the title, description and background colour are filled in. Style, visibility and counter state
 * live in fields, so they carry over from one convert call to the next on the same instance.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SvgToPmeConverter implements Converter3 {

	private final StyleInheritance styleInheritance;
	private final VisibilityTracker visibilityTracker;
	/**
	 * Numbers animation elements that have no id. It is never reset, so generated names stay
	 * distinct across calls on one instance.
	 */
	private int animationCounter = 0;

	/**
	 * The rules are filled after StyleInheritance is built; this works because StyleInheritance
	 * keeps the same rule objects.
	 */
	public SvgToPmeConverter() {
		AttributeRules present = new AttributeRules();
		AttributeRules inherit = new AttributeRules();
		styleInheritance = new StyleInheritance(present, inherit);
		initRules(present, inherit);
		visibilityTracker = new VisibilityTracker();
	}

	/**
	 * Any runtime failure while building becomes a compile_error event, and null is returned.
	 */
	public Object convert(Object source, ConverterContext context, ErrorListener errors)
		throws ConversionException2 {
		final PMEConverterContext pmeCtx = (PMEConverterContext) context;
		final ConverterBase base = new PropertyRegistry(pmeCtx);
		base.addErrorListener(errors);
	
		try {
			Element rootElement = (Element) source;
			return buildDocument(rootElement, base);
		} catch (RuntimeException e) {
			ConversionException2.report(
				new ErrorEvent(
					e.getMessage(),
					"compile_error",
					new Object[] { e.getMessage() }),
				errors,
				e);
			return null;
		}
	}

	/**
	 * Visits registered names in the order getNames returns. Type codes 1–4, 22, 33, 34, 36 and 45
	 * are treated as animation elements, and type 5 is resolved as a reference; every other name
	 * is ignored.
	 */
	private static void dispatchElements(ConverterBase base) {
		List l = base.getNames();
		for (Iterator iter = l.listIterator(0); iter.hasNext();) {
			String key = (String) iter.next();
			Element element = base.getElementByName(key);
			ShapeElement drawable = base.getBmByElement(element);
			switch (SvgElementTypes.getTypeCode(element.getTagName())) {
				case 1 :
				case 2 :
				case 3 :
				case 4 :
				case 22 :
				case 33 :
				case 34 :
				case 36 :
				case 45 :
					handleAnimation(element, base, drawable);
					break;
				case 5 :
					resolveUse(element, base, drawable);
					break;
			}
		}
	}

	/*
	 * Convert an element. This method walks the whole tree and pushes style
	 * information down through the hierarchy. After an element is converted
	 * its drawable is registered together with its element and visibility.
	 */
	private ShapeElement convertElement(
		Element element,
		ConverterBase base,
		ShapeElement parent) {

		ShapeElement currentDrawable;
		// Parsed before pushElement, which can force g and a to visible, so the value recorded is
		// the one written in the source.
		Boolean visible = VisibilityTracker.parseVisibility(element);
		styleInheritance.pushElement(element);
		currentDrawable = createNode(element, base, parent);
		styleInheritance.registerNode(currentDrawable);
		visibilityTracker.recordVisibility(currentDrawable, visible);
		// Convert children
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				ShapeElement drawable =
					convertElement((Element) child, base, currentDrawable);
				// A child that yields no drawable is not attached, and the children of an element
				// with no drawable are converted with a null parent, so none of them are attached
				// either.
				if (drawable != null && currentDrawable != null) {
					currentDrawable.addChild(drawable);
					drawable.setParent(currentDrawable);
				}
			}
		}

		// Closes this element's scope so that siblings no longer see its values.
		styleInheritance.popElement();
		return currentDrawable;

	}

	/**
	 * Order matters. The tree walk must finish before dispatchElements, because it registers the
	 * names and ids that animations refer to. The timing tree must exist before applyStyles, which
	 * spreads its animations. The root tag must produce a RootElement; any other tag fails the
	 * cast, and convert reports that as compile_error.
	 */
	private ContentInfo buildDocument(Element element, ConverterBase base) {
		ContentInfo info;

		RootElement rootElement =
			(RootElement) convertElement(element, base, null);
		PathData rootNode = rootElement.getShape();
		dispatchElements(base);

		TimingNode rootTimedElement = base.buildAnimations(rootNode, visibilityTracker);

		info = new ContentInfo(rootElement.getWidth(), rootElement.getHeight());
		info.setTransform(rootNode);
		info.setBehavior(rootTimedElement);

		styleInheritance.applyStyles(rootNode, rootTimedElement);

		// set title and description             
		String title = base.getTitle();
		if (title != null) {
			info.setTitle(title);
		}
		String description = base.getDescription();
		if (description != null) {
			info.setDescription(description);
		}

		Color backgroundColor;
		try {
			// A background colour that fails to parse falls back to the default, with a warning,
			// instead of failing the conversion.
			backgroundColor = base.getBgColor();
		} catch (ParseException e) {
			backgroundColor = PMEConverterContext.DEFAULT_BG_COLOR;
			base.dispatchWarning(new ErrorEvent("Default backgroud colour will be used", "default_backgroud", new Object[] {}));
		}    
		info.setColor(backgroundColor);
		return info;
	}

	/*
	 * Create the drawable that corresponds to the SVG element that was passed
	 * in. Elements without a drawable yield null.
	 */
	private ShapeElement createNode(
		Element element,
		ConverterBase base,
		ShapeElement parent) {
		String tagName = element.getTagName();
		int instanceConstant = SvgElementTypes.getTypeCode(tagName);
		// Every visited id is recorded, including ids on unsupported tags. Since the whole tree is
		// walked before dispatchElements, the hasVisitedId check in resolveUse sees every id in
		// the document.
		base.addVisitedId(AttributeUtils.getAttributeOrNull(element, "id"));
		ShapeElement drawable = null;
		// Type 5 is the one case that both creates a drawable and registers the element for the
		// animation pass.
		switch (instanceConstant) {
			case 1 :
			case 3 :
			case 4 :
			case 22 :
			case 34 :
			case 36 :
				registerAnimationElement(element, base, parent);
				break;
			case 5 :
				drawable = new AnchorGroupElement(element, base); 
				registerAnimationElement(element, base, parent);	
				break;
			case 6 :
				drawable = new CircleNode(element, base);
				break;
			case 9 :
			    applyDescription(element, base);
				break;
			case 10 :
				drawable = new EllipseNode(element, base);
				break;
			case 13 :
				drawable = new ShapeNode(element, base);
				break;
			case 37 :
				{
					// not converted when nested in an element of type 27
					Element parentElement = (Element) element.getParentNode();
					String parentTagName = parentElement.getTagName();
					boolean isLink =
						SvgElementTypes.getTypeCode(parentTagName) == 27;
					if (!isLink) {
						drawable = new ImageElement(element, base);
					}
				}
				break;
			case 14 :
				drawable = new ImageElement(element, base);
				break;
			case 15 :
				drawable = new LineElement(element, base);
				break;
			case 17 :
				drawable = new TriangulatedPath(element, base);
				break;
			case 18 :
				drawable = new PolygonElement(element, base);
				break;
			case 19 :
				drawable = new PolylineElement(element, base);
				break;
			case 20 :
				drawable = new RectNode(element, base);
				break;
			case 23 :
		 		drawable = new RootElement(element, base); 
				break;
			case 27 :
				drawable = new TextElement(element, base);
				break;
			case 28 :
			    applyTitle(element, base);
				break;
			case 33 :
				registerAnimationElement(element, base, parent);
				break;
			case 35 :
				drawable = new SwitchNode(element, base);
				break;
			// An unsupported tag only warns; convertElement still descends into its children.
			default:
				base.dispatchWarning(
					new ErrorEvent(
						"Unsupported Element type: " + tagName,
						"unsupported_element",
						new Object[] { tagName }));
				break;
		}
		return drawable;
	}

	/**
	 * For each graphics child of a referencing element, the child is given an id if it lacks one,
	 * and an implicit begin rule is tied to the element, or to implicitElement when one is given.
	 * The resulting ElementSpec is registered under the referencing element's id. With
	 * awaitResolution, the specs are also grouped in a ReferenceList filed under the referenced
	 * id, so handleAnimation can fill in their timing and animation later.
	 */
	private static void registerChildren(
		Element element,
		Element implicitElement,
		ConverterBase base,
		TimingSpec timeSpec,
		AnimationElement animationSpec,
		boolean awaitResolution) {
		NodeList children = element.getChildNodes();
		String id = AttributeUtils.getAttributeOrNull(element, "id");
		List specs = new LinkedList();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE
				&& SvgElementTypes.isGraphicsElement(child.getNodeName())) {

				// Create Begin rules and register them with the base.
				Element childElem = (Element) child;
				String childId = childElem.getAttribute("id");
				// DOM getAttribute returns an empty string for an absent attribute, so an empty
				// value means the child has no id.
				if (childId.equals("")) {
					childId = "$unnamed$" + base.nextId();
					childElem.setAttribute("id", childId);
				}
				BeginRule begin;
				if (implicitElement == null) {
					begin = BeginRule.createImplicitBegin(childId, element, base);
				} else {
					begin =
						BeginRule.createImplicitBegin(childId, implicitElement, base);
				}
				ElementSpec es =
					new ElementSpec(id,
					begin,
					timeSpec,
					animationSpec);
				base.addSpecifiedAnimation(es);
				if (awaitResolution) {
					specs.add(es);
				}
			}
		}
		if (awaitResolution) {
			// Only reached when resolveUse set awaitResolution, which it does only for hrefs
			// starting with '#', so substring(1) drops that '#'.
			String name = element.getAttribute("xlink:href");
			ReferenceList referenceList = new ReferenceList(id, specs);
			base.addHandler(name.substring(1), referenceList);
		}
	}

	/**
	 * There are three outcomes. A local href whose animation is already registered reuses its
	 * timing and animation spec. A local href not yet registered defers: the specs wait under that
	 * id, and an invalid attribute is reported only if no element in the document carries the id.
	 * Any other href parses timing and animation from this element itself. Example: href="#fade",
	 * with fade dispatched later, leaves the specs waiting until handleAnimation for fade fills
	 * them.
	 */
	private static void resolveUse(
		Element element,
		ConverterBase base,
		ShapeElement parent) {
		String id = AttributeUtils.getAttributeOrNull(element, "id");
		String tagName = element.getTagName();

		TimingSpec timingSpec = null;
		AnimationElement animationSpec = null;
		boolean awaitResolution = false;
		Element implicitElement = null;

		if (element.getAttribute("xlink:href").startsWith("#")) {
			String name = element.getAttribute("xlink:href");
			ElementSpec es = base.getAnimation(name.substring(1));
			if (es != null) {
				timingSpec = es.getBuilder();
				animationSpec = es.getConfig();
			} else {
				awaitResolution = true;
				if (!base.hasVisitedId(name.substring(1))) {
					base.reportInvalidAttribute(
						tagName,
						id,
						"xlink:href",
						name.substring(1));
				}
			}
		} else {
			timingSpec = base.parseTiming(element, base);
			animationSpec = AnimationElement.create(element, base, parent);
		}

		registerChildren(
			element,
			implicitElement,
			base,
			timingSpec,
			animationSpec,
			awaitResolution);

	}

	/**
	 * Builds a begin rule, timing and an animation spec for the element and registers the result.
	 * It then fills in every spec that resolveUse left waiting on this id and hands them to
	 * addAnimationList. An element with begin="indefinite" is also added directly.
	 */
	private static void handleAnimation(
		Element element,
		ConverterBase base,
		ShapeElement parent) {
		BeginRule beginRule = BeginRule.parseBegin(element, base);
		TimingSpec timingSpec;
		AnimationElement animationSpec = null;

		timingSpec = base.parseTiming(element, base);
		// Timing that cannot be parsed drops the element, and nothing is registered; specs waiting
		// on this id are left unfilled.
		if (timingSpec == null) {
			return;
		}

		if (allowsTargetTransform(element)) {
			animationSpec = AnimationElement.create(element, base, parent);
		}

		String id = AttributeUtils.getAttributeOrNull(element, "id");
		ElementSpec elem =
			new ElementSpec(id, beginRule, timingSpec, animationSpec);
		base.addSpecifiedAnimation(elem);
		if (base.hasHandlers(id)) {
			List aeList = new LinkedList();
			List handlers = base.getHandlers(id);
			for (int i = 0; i < handlers.size(); i++) {
				ReferenceList refList = (ReferenceList) handlers.get(i);
				List eList = refList.getItems();
				for (int j = 0; j < eList.size(); j++) {
					ElementSpec eSpec = (ElementSpec) eList.get(j);
					eSpec.setConfig(animationSpec);
					eSpec.setBuilder(timingSpec);
					aeList.add(eSpec);
				}
			}
			base.addAnimationList(aeList);
		}

		String begin = AttributeUtils.getAttributeOrDefault(element, "begin", "");
		if (begin.equals("indefinite")) {
			base.addAnimationDirect(elem);
		}
	}

	/**
	 * svg, g and a are the only elements given rules here. All seven properties are stacked for
	 * their descendants, while only fill, stroke and visibility are passed on to animations and
	 * visibility resolution. Since hasElement is true only for these three, every other element
	 * receives inherited values in pushElement.
	 */
	private static void initRules(AttributeRules present, AttributeRules inherit) {
		present.addRule("svg", "fill");
		present.addRule("svg", "stroke");
		present.addRule("svg", "font-size");
		present.addRule("svg", "font-family");
		present.addRule("svg", "font-weight");
		present.addRule("svg", "font-style");
		present.addRule("svg", "visibility");

		present.addRule("g", "fill");
		present.addRule("g", "stroke");
		present.addRule("g", "font-size");
		present.addRule("g", "font-family");
		present.addRule("g", "font-weight");
		present.addRule("g", "font-style");
		present.addRule("g", "visibility");

		present.addRule("a", "fill");
		present.addRule("a", "stroke");
		present.addRule("a", "font-size");
		present.addRule("a", "font-family");
		present.addRule("a", "font-weight");
		present.addRule("a", "font-style");
		present.addRule("a", "visibility");

		inherit.addRule("svg", "fill");
		inherit.addRule("svg", "stroke");
		inherit.addRule("svg", "visibility");

		inherit.addRule("g", "fill");
		inherit.addRule("g", "stroke");
		inherit.addRule("g", "visibility");

		inherit.addRule("a", "fill");
		inherit.addRule("a", "stroke");
		inherit.addRule("a", "visibility");
	}

	/*
	 * Store the title, truncated if it is too long
	 */
	private static void applyTitle(Element elt, ConverterBase base){
	    // Only the first title element with text is kept. When the text is null, the title is set
	    // to null, so a later title element can still supply one.
	    if (base.getTitle() == null) {
        	String id, txt= AttributeUtils.getTextContent(elt);
        	String title= null;
        	if (txt!=null) {   // set TITLE
        	   id= AttributeUtils.getAttributeOrNull(elt, "id");
        	   if (id==null) id= ""; // default ID
        	   base.dispatchMessage(new ElementFoundEvent("title", id));
	              title= txt.trim();
                  int titleLen= 16; // maximum title length
                  // Example with a 30-character title: originalTitle is characters 6–29, which is
                  // 24 characters and needs no cut. The title keeps characters 0–15, and the
                  // warning shows originalTitle next to the kept characters 6–15.
                  if (title.length()>titleLen) {
	                  String originalTitle = title.substring(titleLen-10);
	                  if (originalTitle.length()>24)
                         originalTitle= originalTitle.substring(0,24);
	                  title = title.substring(0, titleLen);
	    
	                  base.dispatchWarning(new ErrorEvent("Truncated title", "truncate_warning",
	                         new Object[] {"title", AttributeUtils.getAttributeOrNull(elt, "id"), "..."+originalTitle+"...", "..."+title.substring(titleLen-10), new Integer(titleLen)}));
                  }
            }
       	    base.setTitle(title);
        }
    }

	/*
	 * Store the description, truncated if it is too long
	 */
	private static void applyDescription(Element elt, ConverterBase base) {
		// As with the title, a description is kept only while none is stored yet, and null text
		// leaves the slot open.
		if (base.getDescription() == null) {
			String id, txt= AttributeUtils.getTextContent(elt);
			String desc= null;
			if (txt!=null) {   // Set DESCRIPTION
			    id= AttributeUtils.getAttributeOrNull(elt, "id");
				if (id==null) id= ""; // default ID
           	    base.dispatchMessage(new ElementFoundEvent("desc", id));
			    desc= txt.trim();
                int descLen= 256; // maximum description length
                // Example with a 300-character description: originalDesc starts at character 232
                // and is cut to characters 232–255. The kept text is characters 0–255, and the
                // warning also shows its last 24 characters, 232–255.
                if (desc.length()>descLen) {
                   String originalDesc= desc.substring(descLen-24);
     			   desc= desc.substring(0, descLen);
                   if (originalDesc.length()>24) 
                      originalDesc= originalDesc.substring(0,24);
  				  base.dispatchWarning(new ErrorEvent("Truncated description", "truncate_warning",
  					  new Object[] {"desc", AttributeUtils.getAttributeOrNull(elt, "id"), "..."+originalDesc+"...", "..."+desc.substring(descLen-24), new Integer(descLen)}));
                }
   	        }
			base.setDescription(desc);
		}
	}
	/**
	 * Pre-increment makes the first element without an id "unnamedanim1". The found event carries
	 * the real id, which is null when the id is absent.
	 */
	private void registerAnimationElement(Element element, ConverterBase base, ShapeElement parent) {
		String id = AttributeUtils.getAttributeOrNull(element, "id");
	    String tagName = element.getTagName();
		if (id != null) {
			base.registerElement(id, element, parent);
		} else {
			base.registerElement("unnamedanim" + ++animationCounter, element, parent);
		}
		base.dispatchMessage(new ElementFoundEvent(tagName, id));
	}

	/**
	 * Only type 34 is refused a target transform, so it gets no animation spec in handleAnimation.
	 */
	private static boolean allowsTargetTransform(Element e) {
		boolean result = true;
		int instanceConstant = SvgElementTypes.getTypeCode(e.getTagName());
		switch (instanceConstant) {
			case 34 :
				result = false; 
		}
		return result;
	}
}
