package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * This is the main class that coordinates the conversion of an SVG document into
 * an object model.
 */
public class SvgParser {

	public SvgParser(ConversionContext errorReporter) {
		elementFactory = new ElementConverter(errorReporter);
		animationFactory = new AnimationParser(errorReporter);
		modelFactory = new FormElementConverter(errorReporter);
		controls = new ArrayList();
		unresolvedActions = new HashMap();
		pendingLinks = new ArrayList();
		switchGroups = new ArrayList();
		this.errorReporter = errorReporter;
		whitespaceStack = new Stack();
	}
	
	/**
	 * Parses the element and all its children.
	 * 
	 * @param element the top level element (i.e. root SVG element) to parse
	 * @return the parsed representation of the SVG data
	 * @throws AttributeException thrown if element attributes cannot be parsed
	 */
	public XFormsModel parse(Element element) throws AttributeException {
		// A fresh model per call, so state from an earlier parse never leaks into this one;
		// rootElement is cleared because walkChildren treats null as "no svg root seen yet".
		document = new XFormsModel();
		rootElement = null;
		if (element != null) {
			// Only element nodes are visited, and entityReference expansion is on, so text and
			// comment nodes never reach dispatchNode.
			TreeWalker walker = new TreeWalkerImpl(element, 
					NodeFilter.SHOW_ELEMENT, null, true);
			if (walker.getCurrentNode() != null) {
				// The top element has no parsed parent, so it is walked with a null parent and
				// outside any preserve section.
				walkChildren(walker, null, false);
			}
		}
		
		// This must run before instantiateAnimations, because SvgBuilder.buildSequence reads the
		// owner element from the document.
		document.setOwnerElement(rootElement);
		
		// Pending custom actions are only reported here, after the whole tree has been walked,
		// since a model may appear after the action that names it.
		validateFormControls();
		// Check and resolve animation elements
		instantiateAnimations();
		resolveAnimations(document.behaviorIterator());
		checkAnimatedPercentages(document.behaviorIterator());
		expandAnimations();
		resolveSwitchGroups();
		errorReporter.resolvePaintReferences();
		errorReporter.resolveStrokeReferences();
		resolveLinks();
		return document;
	}

	/**
	 * Records the converter version in the parsed document.
	 * @return the parsed SVG document
	 */
	public XFormsModel getDocument() {
		if (document != null) {
			String svgcVersion = "3.0.0.".concat("20");
			document.setVariable("SVGC Version", svgcVersion);
		}
		return document;
	}
	
	/**
	 * Iterate through all children of the specified element in the DOM tree.
	 * @param walker a tree walker positioned on the parent element
	 * @param parent a parsed version of the element at the walker's starting
	 * position.  This may be null if no such representation exists.
	 * @param preserve true if the nodes are inside a defs section
	 */
	private void walkChildren(TreeWalker walker, TimingElement parent, boolean preserve) 
			throws AttributeException {
		
		// The walker starts on a node and this loop handles that node and then each later sibling
		// at the same depth; a new ParseResult per node keeps flags from leaking between siblings.
		do {
			ParseResult result = new ParseResult();
			
			// Parse the current node
			dispatchNode(walker.getCurrentNode(), parent, result, preserve);
			
			// Apply any of the following actions to the current document element
			if (result.element != null) {
				if (result.isTitleOrDesc) {
					// Record title or description as a document variable
					if (rootElement == parent && document.getVariable(result.element.getName()) == null) {
							document.setVariable(result.element.getName(), 
								((DescriptionElement)result.element).text);
					}
				} else if (preserve) {
					// Elements inside a preserve section are registered by name only and are not
					// added to any container.
					document.setNamedElement(result.element.getName(), result.element);
				} else if (!(result.element instanceof Behavior) || parent instanceof TimingContainer2) {
					// Do not add behaviors whose parent is not a timing container
					if (!(result.element instanceof FormElement) && parent instanceof ElementContainer) {
						// Add the new element to its parent container
						try {
							((ElementContainer)parent).addChild(result.element);
						} catch (ClassCastException e) {
							// A container may refuse a child type by throwing ClassCastException,
							// which is turned into an unexpected-child report instead of aborting
							// the parse.
							errorReporter.reportUnsupportedNesting(result.element.getTagName(), 
									result.element.getName(), 
									parent.getTagName(), 
									parent.getName());
						}
					}
				}
			}
			// The first SvgRoot found becomes the root; a later nested one does not replace it.
			if (rootElement == null && result.element instanceof SvgRoot) {
				rootElement = (SvgRoot)result.element;	
			}
			
			// Recursively handle any children
			if (!result.skipChildren && walker.firstChild() != null) {
				// Until a root has been seen, children get a null parent so nothing is attached
				// above the root; the preserve flag, once set, stays on for the whole subtree.
				walkChildren(walker, rootElement == null ? null : result.element, 
							 result.childrenInDefs || preserve);
				// Return the walker to this node so that nextSibling continues at the current
				// depth.
				walker.parentNode();
			}
			
			if (result.element != null) {
				// popStyle is called only for elements that asked for it, and only after
				// their children are done, so the style they pushed stays on the stack for their
				// whole subtree.
				if (result.pushedStyle) {
					errorReporter.popStyle();
				}
			}
			
			// One whitespace flag is popped per visited node after its subtree; popping an empty
			// stack does nothing.
			popXmlSpace();
		} while (walker.nextSibling() != null);
	}


	/**
	 * Interpret the current DOM node according to its namespace.  This will not
	 * actually parse the node but will delegate the parsing to the appropriate
	 * subsystem.
	 */	
	private void dispatchNode(Node node, TimingElement parent, 
							  ParseResult result, boolean preserve) throws AttributeException {
		
		// Interpret the current node in the current context
		if (XFormsNames.xformsNamespace.equals(node.getNamespaceURI())) {
			// Anything not in the XForms namespace, including elements with no namespace, is
			// handled as SVG.
			processXFormsNode(node, parent, result, preserve);
		} else {
			processSvgNode(node, parent, result, preserve);
		}
	}
	
	/**
	 * Add the behavior to the document tree.
	 * @param child the element to add
	 * @param parent the <b>possibly null</b> parent of the element.  If the 
	 * parent is not a timing container, the behavior is added to the document
	 * directly.
	 */
	private void addElement(Behavior child, TimingElement parent) {
		
		if (child != null) {
			// Behaviors inside a timing container are attached to it, except nested containers,
			// but are still registered in the document so lookups by id find them; a behavior with
			// no such parent becomes a top-level behavior.
			if (parent instanceof TimingContainer2) {
				
				// Add the element as a child to its parent timing container.
				if (!(child instanceof TimingContainer2)) {
				 	((TimingContainer2)parent).addChild(child);
				}
				document.registerBehavior(child);
			} else {
				document.addBehavior(child);
			}
		}
	}

	/**
	 * Interpret the current node in an SVG context.
	 */	
	private void processSvgNode(Node node, TimingElement parent, 
			  ParseResult result, boolean preserve) throws AttributeException {
		// Ensure null initialization
		result.element = null;
		
		// Descend below only element nodes
		if (node instanceof Element) {
			Element element = (Element)node;
			// Pushed for every SVG element, so the text converters below see the flag of the
			// nearest xml:space ancestor.
			pushXmlSpace(node);
			switch(SvgElementTypes.getTypeCode(element.getTagName())) {
				case 1:
					addElement(animationFactory.parseAnimateColor(element, parent), parent);
					break;
				case 2:
					AnimateMotion motion = animationFactory.parseAnimateMotion(element, parent);
					addElement(motion, parent);
					
					// A motion without a target path gets an automatic equivalent
					if (motion != null && motion.getTarget() == null) {
						AnimateMotion deprecatedEquivalent = 
							animationFactory.createAutoAnimation(motion);
						if (deprecatedEquivalent != null) {
							addElement(deprecatedEquivalent, parent);
							++extraAnimationCount;
						}
					}
					// The children of a motion are not walked.
					result.skipChildren = true;
					break;
				case 3:
					addElement(animationFactory.parseAnimateTransform(element, parent), parent);
					break;
				case 4:
					addElement(animationFactory.parseAnimate(element, parent), parent);
					break;
				case 45:
					addElement(animationFactory.parseAudio(element, parent), parent);
					break;					
				case 33:
					{
						ErrorEvent event = new ErrorEvent("Found <audioclip> which is no longer supported.",
								"audioclip_deprecated",
								new Object[] {"audioclip"});
						errorReporter.dispatchError(event);
						addElement(animationFactory.parseAudio(element, parent), parent);
					}
					break;
				case 18:
					result.element = elementFactory.convertPolygon(element);
					break;					
				case 19:
					result.element = elementFactory.convertPolyline(element);
					break;					
				case 17:
					result.element = elementFactory.convertPath(element);
					break;					
				case 15:
					result.element = elementFactory.convertLine(element);
					break;					
				case 24:
					// The children are handled by findForeignObject, not by the walker.
					result.element = findForeignObject(element, parent);
					result.skipChildren = true;
					break;
				case 14:
					result.element = elementFactory.convertImage(element);
					break;
				case 20:
					result.element = elementFactory.convertRect(element);
					break;
				case 5:
					result.element = elementFactory.convertLink(element);
					// The link's href becomes a pending link that is resolved after the walk.
					processHref(element, result.element);
					result.pushedStyle = true;
					break;
				case 6:
					result.element = elementFactory.convertCircle(element);
					break;
				case 23:
					result.element = elementFactory.convertSvg(element);
					// The root's background colour and hotspot wrap are copied onto the document.
					if (result.element instanceof SvgRoot) {
						SvgRoot svgRoot = (SvgRoot)result.element;
						Color backgroundColor = svgRoot.getBackgroundColor();
						if (backgroundColor != null) {
							document.setColor(backgroundColor);
						}
						document.setHotspotWrap(svgRoot.isHotspotWrap());
					}
					result.pushedStyle = true;
					break;
				case 54:
					// Inside a textArea this element is accepted without producing anything;
					// anywhere else it falls through and is converted as text.
					if (element.getParentNode().getLocalName().equals("textArea")) {
						break;
					}
				case 27:
					result.element = elementFactory.convertText(element, isCollapsingSpace());
					result.skipChildren = false;
					break;
				case 53:
					result.element = elementFactory.convertTextArea(element, isCollapsingSpace());
					// textArea content is read by the converter itself, so the walker must not
					// descend into it.
					result.skipChildren = true;
					break;
				case 28:
					result.element = new DescriptionElement(this, "title", 
							elementFactory.getTextContent(element, isCollapsingSpace()));
					result.isTitleOrDesc = true;
					break;
				case 9:
					result.element = new DescriptionElement(this, "desc", 
								elementFactory.getTextContent(element, isCollapsingSpace()));
					result.isTitleOrDesc = true;
					break;
				case 13:
					result.element = elementFactory.convertGroup(element);
					result.pushedStyle = true;
					break;
				case 10:
					result.element = elementFactory.convertEllipse(element);
					break;
				case 22:
					addElement(animationFactory.parseSet(element, parent), parent);
					break;
				case 35:
					{
						SwitchGroup group = elementFactory.convertSwitch(element);
						result.element = group;
						if (group != null) {
							switchGroups.add(group);
						}
						result.pushedStyle = true;
					}
					break;
				case 8:
					// The children of this element are walked with preserve on, so they are
					// registered as named elements and are not added to the tree.
					result.childrenInDefs = true;
					break;
				case 36:
					addElement(animationFactory.parseLoadScene(element, parent, document), parent);
					break;
				case 40:
					result.skipChildren = true;
					PairedValues submission = animationFactory.parseFontFace(element, parent);
					if (submission != null) {
						document.addSubmission(submission);
					}
					break;
				case 43:
					// An element outside a preserve section is reported as misplaced but still
					// processed.
					if (!preserve) {
						errorReporter.reportUnsupportedNestingOutside(element.getLocalName(), "defs", 
								AttributeUtils.getAttributeOrNull(element, "id"));
					}
					processPattern(element);
					break;
				case 52:
					result.element = animationFactory.parseSeq(element, parent);
					addElement((Behavior)result.element, parent);
					break;
				// Anything other than those parents falls through to the unsupported-element
				// report.
				case 30:
					// Accepted silently only inside text and textArea elements
					if (element.getParentNode().getLocalName().equals("text")
							|| element.getParentNode().getLocalName().equals("textArea")) {
						break;
					}
				default:
					ErrorEvent event = new ErrorEvent("Unsupported Element type: " + 
							element.getTagName(), "unsupported_element",
							new Object[] {element.getTagName()});
					errorReporter.dispatchError(event);
					break;
			}	
		}
	}
 
	/**
	 * Having found a <switch> element, looks for the first child <foreignObject> element.
	 * @param element <switch> element to search
	 * @param parent not used
	 */
	private TimingElement findForeignObject(Element element, TimingElement parent) {
		
		// getElementsByTagName returns descendants at any depth, so the parent check below keeps
		// only direct children; only the first match is converted.
		if (element == null) {
			return null;
		}
		TimingElement result = null;
		NodeList foreignObjects = element.getElementsByTagName("foreignObject");
		if (foreignObjects.getLength() > 0) {
			// Search for child nodes with the tag "foreignObject"
			for (int index = 0; index < foreignObjects.getLength(); ++index) {
				Element foreignObject = (Element)foreignObjects.item(index);
				if (foreignObject.getParentNode() == element) {
					result = elementFactory.convertForeignObject(foreignObject);
					break;
				}
			}
		}
		// getChildNodes counts text nodes too, so whitespace between tags is enough to trigger
		// this report.
		if (element.getChildNodes().getLength() > 1) {
			// Children other than the converted one are ignored.
			String name = ConverterBase.nullToUnnamed(AttributeUtils.
					getAttributeOrNull(element, "id"));
			ErrorEvent event = new ErrorEvent("switch_children_ignored", 
					"switch_children_ignored", new Object[] {name});
			errorReporter.dispatchError(event);
		}
		return result;
	}

	/**
	 * Interpret the current node in an XForms context.
	 */	
	private void processXFormsNode(Node node, TimingElement parent, 
			ParseResult result, boolean preserve) throws AttributeException {

		XFormsBinding control; FormElement form;
		Element element;
		Iterator iter; Object obj;
			
		// Ensure null initialization
		result.element = null;
		
		// Descend below only element nodes
		if (node instanceof Element) {
			element = (Element)node;
			// Pushed as for SVG elements, since walkChildren pops one flag per element.
			pushXmlSpace(node);
			switch (XFormsNames.getElementId(element.getLocalName())) {
	
				case 3:
					
					// A model outside a preserve section is reported but still built.
					if (!preserve) {
						errorReporter.reportUnsupportedNestingOutside("model", "defs", 
								AttributeUtils.getAttributeOrNull(element, "id"));
					}
					form = modelFactory.convertIdElement(element);
					if (form != null) {
						// Actions that named this model before it appeared are attached now; the
						// map entry is removed so each one is attached only once.
						iter = removeUnresolvedActions(form.getName());
						if (iter != null) {
							while (iter.hasNext()) {
								obj = iter.next();
								if (obj instanceof ActionHolder) {
									attachCustomAction((ActionHolder)obj, form);
								}
							}
						}
						document.addForm(form);
					}
					result.element = form;
					break;
					
				case 2:
					
					// An instance must sit under a model; a second instance is rejected and the
					// first one is kept.
					form = (FormElement)parent;
					if (parent == null) {
						errorReporter.reportUnsupportedNestingOutside("instance", "model", 
								AttributeUtils.getAttributeOrNull(element, "id"));
					} else if (form.getFormData() != null) {
						MessageParseException ex = new MessageParseException(
								"unexpected_children", new Object[] {"model",
								ConverterBase.nullToUnnamed(form.getName()), "1", "instance"});
						errorReporter.reportDocumentException(ex);
					} else {
						form.setFormData(modelFactory.collectChildNames(element, node));
					}
					result.skipChildren = true;
					break;
					
				case 6:
					
					form = (FormElement)parent;
					// A submission with no model parent is reported and dropped.
					if (parent == null) {
						errorReporter.reportUnsupportedNestingOutside("submission", "model", 
							AttributeUtils.getAttributeOrNull(element, "id"));
					} else if (modelFactory.convertAction(element) != null) {
						form.addParameter(modelFactory.convertAction(element));
					}
					result.skipChildren = true;
					break;
	
				case 1:
					
					// Controls are only collected here; their form and binding are checked in
					// validateFormControls, after every model has been seen.
					control = elementFactory.convertXFormsControl(element, "input", 1);
					result.element = control.getElement();
					controls.add(control);
					result.skipChildren = true;
					break;
					
				case 5:
					
					control = elementFactory.convertXFormsControl(element, "select1", 5);
					result.element = control.getElement();
					controls.add(control);
					result.skipChildren = true;
					break;
					
				case 8:
					
					control = elementFactory.convertXFormsControl(element, "textarea", 8);
					result.element = control.getElement();
					controls.add(control);
					result.skipChildren = true;
					break;
				case 7:
					
					if (!preserve) {
						errorReporter.reportUnsupportedNestingOutside(element.getLocalName(), "defs", 
								AttributeUtils.getAttributeOrNull(element, "id"));
					}
					resolveCustomAction(modelFactory.convertSubmission(element));
					result.skipChildren = true;
					break;
					
				case 9:
					
					if (!preserve) {
						errorReporter.reportUnsupportedNestingOutside(element.getLocalName(), "defs", 
								AttributeUtils.getAttributeOrNull(element, "id"));
					}
					resolveCustomAction(modelFactory.convertReset(element));
					result.skipChildren = true;
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Processes a custom action given the container for its submission.  
	 * @param binding the custom action container.  This argument may be null.
	 */
	private void resolveCustomAction(ActionHolder binding) {
		
		// A null binding, or one whose submission is neither of the two handled types, is ignored
		// without a report.
		if (binding != null) {
		
			AbstractSubmission action = binding.getSubmission();
			if (action != null && (action instanceof SubmissionAction
				|| action instanceof SimpleSubmission)) {
					
				// Find the model that forms the submission and resolve the reference
				FormElement form = findModel(action.getTargetForm());
				if (form != null) {
					attachCustomAction(binding, form);
				} else {
					// The model is not known yet, so the binding waits under the model's name
					// until processXFormsNode meets that model.
					addUnresolvedAction(action.getTargetForm(), binding);
				}
			}
		}
	}


	/**
	 * Bind the custom action to the specified model.
	 * @param binding the custom action container
	 * @param form the model the action refers to
	 */
	private void attachCustomAction(ActionHolder binding, FormElement form) {
			
		AbstractSubmission action = binding.getSubmission();
		if (action != null && (action instanceof SubmissionAction
				|| action instanceof SimpleSubmission)) {
			
			// Find the model and determine if there is a match for the specified submission ID.
			if (action instanceof SubmissionAction) {			
				String submissionId = ((SubmissionAction)action).getSubmissionId();
				// A submit that names an unknown submission is reported, but the action is still
				// attached and added.
				if (form.findParameter(submissionId) == null) {
					errorReporter.reportInvalidAttribute("submit", 
							action.getName(), "submission", submissionId);
				}
			}
			applySubmissionId(binding, form);
			document.addSubmission(action);
		}
	}

	/**
	 * Find the document model with the specified name.
	 * @param targetForm a possibly null name of the target form
	 * @return the FormElement with the specified name, if present, or null if
	 * not or if the name is null.
	 */
	private FormElement findModel(String targetForm) {
		
		if (targetForm == null) {
			return null;
		}
		
		return document.getFormById(targetForm);
	}

	/**
	 * Add the specified submission binding container's submission ID to its associated 
	 * model element's character data.
	 * @param binding
	 * @param form
	 */
	private void applySubmissionId(ActionHolder binding, FormElement form) {
		
		if (binding != null && form != null) {
			// Obtain the binding's submission identifier.
			String submissionId = binding.getMarkup();
			
			// Add the submission ID to the form's character data.
			if (submissionId != null) {
				form.appendMarkup(submissionId);
			}
		}
	}

	/**
	 * @param key the name of the model the action waits for
	 * @param binding the custom action container
	 * @throws IllegalArgumentException thrown when binding is null
	 */
	private void addUnresolvedAction(Object key, ActionHolder binding) 
			throws IllegalArgumentException {
		
		// Null bindings are refused so that every waiting entry has a submission to report on.
		if (binding == null) {
			throw new IllegalArgumentException("Cannot add a null custom action "
					+ "container to the collection of unresolved custom actions");
		}
		// Entries are kept in a set per model name, so adding the same binding twice stores it
		// once.
		addToMappedSet(unresolvedActions, key, binding);
	}

	/**
	 * @param key the name of the model
	 * @return an iterator over the actions waiting for the model, or null if none
	 * @throws IllegalArgumentException thrown when key is null
	 */
	private Iterator removeUnresolvedActions(Object key) 
			throws IllegalArgumentException {
		
		if (key == null) {
			throw new IllegalArgumentException("Cannot resolve custom actions "
					+ "for a null key");
		}
		Iterator result = null;
		// Removing the entry means validateFormControls reports only the actions that never found
		// their model.
		Set actions = (Set)unresolvedActions.remove(key);
		if (actions != null) {
			result = actions.iterator();
		}
		return result;
	}

	/**
	 * Converts a pattern element and registers it with its first image child.
	 * @param element the pattern element
	 */
	private void processPattern(Element element) {
		String patternId = AttributeUtils.getAttributeOrNull(element, "id");
		TreeWalker walker = new TreeWalkerImpl(element, 
				NodeFilter.SHOW_ELEMENT, null, true);
		Node child = null;
		float x = 0, y = 0, width = 0, height = 0;
		TransformHolder transform = null;
		String unitString = AttributeUtils.getAttributeOrNull(element, "patternUnits");
		// Only userSpaceOnUse is accepted; an absent value is not reported here, and
		// PatternUnits.fromString maps it to objectBoundingBox.
		if (unitString != null && !unitString.equals("userSpaceOnUse")) {
			errorReporter.reportInvalidAttribute(element.getLocalName(), 
					AttributeUtils.getAttributeOrNull(element, "id"), "patternUnits", unitString, Severity.WARNING);
		}
		if (AttributeUtils.getAttributeOrNull(element, "viewBox") != null) {
			errorReporter.reportUnsupportedAttribute(element.getLocalName(), 
					AttributeUtils.getAttributeOrNull(element, "id"), 
					"viewBox");
		}
		if (AttributeUtils.getAttributeOrNull(element, "preserveAspectRatio") != null) {
			errorReporter.reportUnsupportedAttribute(element.getLocalName(), 
					AttributeUtils.getAttributeOrNull(element, "id"),
					"preserveAspectRatio", Severity.ERROR);
		}
		boolean hasImage = false;
		try {
			x = AttributeUtils.getFloatAttribute(element, "x", 0);
			y = AttributeUtils.getFloatAttribute(element, "y", 0);
			width = AttributeUtils.getFloatAttribute(element, "width", 0);
			height = AttributeUtils.getFloatAttribute(element, "height", 0);
			transform = elementFactory.buildTransform(element, ClockParser.parsePatternTransform(element));
		} catch(AttributeException ex) {
			// Abandon this pattern
			errorReporter.reportInvalidAttribute(element.getLocalName(), 
					AttributeUtils.getAttributeOrNull(element, "id"), ex);
			// On any attribute error the whole pattern is dropped and no pattern is registered.
			return;
		}
			
		Pattern2 pattern = new Pattern2(patternId, PatternUnits.fromString(unitString), 
				x, y, transform);
		for (child = walker.firstChild(); child != null; child = walker.nextSibling()) {
			String name = child.getLocalName();
			if (name.equals("image")) {
				// Only the first image child is used; later ones are reported and ignored.
				if (hasImage) {
					// Only the first image is used
					ErrorEvent event = new ErrorEvent("pattern_children_ignored", 
							"pattern_children_ignored", 
							new Object[] {ConverterBase.nullToUnnamed(patternId)});
					errorReporter.dispatchError(event);
	
				} else {
					ImageElement2 image = elementFactory.convertImage((Element)child);
					if (image != null && image.getName() != null) {
						errorReporter.reserveId(image.getName());
					}
					if (image != null) {
						// The image must match the pattern's width and height exactly, as floats;
						// on a mismatch the method returns, and that pattern is never registered.
						if (image.getHeight() != height || image.getWidth() != width) {
							// Dimensions don't match up
							errorReporter.reportInvalidPatternImageSize(patternId, AttributeUtils.getAttributeOrNull(
									(Element)child, "id"));
							return;
						}
						if (image.getX() != 0 || image.getY() != 0) {
							// Offsets are ignored
							errorReporter.reportInvalidPatternImageOffset(patternId, image.getName());
						}
					}
					
					pattern.setImage(image);
					// The pattern is registered only once it has an image.
					errorReporter.putReference(patternId, pattern);
					hasImage = true;
				}
			} else if (child instanceof Element) {
				errorReporter.reportUnsupportedNesting(name, AttributeUtils.getAttributeOrNull((Element)child, "id"), 
						element.getTagName(), patternId);
			} 
		}
		if (!hasImage) {
			// Skip pattern since no image was provided.
			errorReporter.reportInvalidPattern(patternId);
		}
	}

	/**
	 * Retrieve the set of values correspond to the specified key.
	 * @param map the map containing <set, key> value pairs
	 * @param key the key to the set
	 * @return the set mapped to the key or null if no such set can be found
	 */
	private static Set getMappedSet(Map map, Object key) {
		// A missing key and a key mapped to null both give null, which makes addToMappedSet create
		// a new set.
		return (map.containsKey(key)) ? (Set)map.get(key) : null;
	}

	/**
	 * Add the value to the set.  If the set does not exist then create a set.  
	 * @param map the map containing sets and keys
	 * @param key the key associated with the set
	 * @param value the value to add to the set
	 */
	private static void addToMappedSet(Map map, Object key, Object value) {
		
		Set valueSet = getMappedSet(map, key);
		
		if (valueSet == null) {
			valueSet = new HashSet();
			map.put(key, valueSet);
		}
		valueSet.add(value);
	}

	/**
	 * Queues a pending link for the href of the element, if it has one.
	 * @param element the link element
	 * @param parent the converted link element
	 */
	private void processHref(Element element, TimingElement parent) {
		
		String href = ClockParser.getHref(element);
		if (href != null) {
			ElementRef ref = new ElementRef(parent, EventType.ACTIVATE, 0.0F);
			// A "#id" href names an element in this document. Any other href is wrapped in a
			// ValueElement named id + "^link" + href, for example id "a1" and href "x.svg" give
			// "a1^linkx.svg". With no id, string concatenation gives "null^link...". An existing
			// element with the same name is reused rather than duplicated.
			if (href.startsWith("#")) {
				// Find the element and save the link
				pendingLinks.add(new PendingLink(href.substring(1), ref, parent));
			} else {
				// Make a ValueElement to contain the HREF
				String parentId = AttributeUtils.getAttributeOrNull(element, "id");
				String name = parentId + "^link" + href;
				ValueElement linkValue = (ValueElement)document.getBehaviorById(name);
				if (linkValue == null) {
					linkValue = new ValueElement(name, "a", href);
					document.addBehavior(linkValue);
				}
				pendingLinks.add(new PendingLink(linkValue.getName(), ref, parent));
			}
		}
	}

	/**
	 * Resolve all pending links by assigning their triggers to their respective
	 * targets.
	 */
	private void resolveLinks() {
		PendingLink link;
		TimingElement owner;
		Behavior target;
		for (Iterator iter = pendingLinks.iterator(); iter.hasNext();) {
			 link = (PendingLink)iter.next();
			 owner = link.getOwner();
			 String linkId = link.getName();
			 // Deferred targets are reported and skipped, without a missing-target report.
			 if (errorReporter.isSkipped(linkId)) {
				 // Report as a deferred reference
				 errorReporter.reportRestrictedTarget(owner.getTagName(), owner.getName(), linkId);
				 
				 // Continue to next link
				 continue;
			 }
			 target = document.getBehaviorById(linkId);
			 if (target == null) {
				errorReporter.reportElementNotFound(owner.getTagName(), owner.getName(), 
						 linkId);
			 } else {
				// The link replaces the target's indefinite start; then each child of the link
				// container becomes a trigger with the link's event type and time, and is marked
				// as a scene element.
				target.removeIndefiniteTrigger();
				ElementRef ref = link.getRef();
				
				// Each child of the link triggers the target
				if (link.getOwner() instanceof ElementContainer) {
					ElementContainer container = (ElementContainer)link.getOwner();
					for (Iterator childIterator = container.childIterator(); childIterator.hasNext();) {
						TimingElement childElement = (TimingElement)childIterator.next();
						target.addTrigger(new ElementRef(childElement, 
								ref.getType(), ref.getTime()));
						document.addSceneElement(childElement);
					}
					
				}	
			}
		}
	}

	/**
	 * Resolve the references of each animation.  This will also check the syntax
	 * of all timing events.
	 */
	private void resolveAnimations(Iterator iter) {
		
		if (iter == null) {
			return;
		}
		// Animations created in this pass are collected and appended only after the loop, so the
		// behavior list is not changed while it is being iterated.
		List createdAnimations = new Vector();
		
		TimingElement target;
		while (iter.hasNext()) {
			Object behavior = iter.next();
			checkBeginEndReferences(((Behavior)behavior).triggerIterator(), 
					(Behavior)behavior);
			if (behavior instanceof TimedBehavior) {
				checkBeginEndReferences
					(((TimedBehavior)behavior).endTriggerIterator(), (TimedBehavior)behavior);
			}

			if (behavior instanceof AnimationBase) {
				AnimationBase animation = (AnimationBase)behavior;
				 
				// Determine the target of the animation
				if (animation.getElement() == null) {
					target = resolveReference(animation.getElementId(), animation, 
							0);
					// The target is set only if it resolves and the attribute can be animated on
					// it; otherwise the element stays null.
					if (target != null && validateAnimatedAttribute(animation.getAttribute(), 
							target, animation)) {
						animation.setElement(target);
					}
				} else {
					validateAnimatedAttribute(animation.getAttribute(), 
							animation.getElement(), animation);
					
				}
				
				// Check the current child attribute
				if (animation.getAttribute().equals("currentChild")) {
					checkAnimateValues(animation);
				} else if (animation.getAttribute().equals("r")) {
					
					// An animation of 'r' is split into animations of 'rx' and 'ry'.
					AnimationBase radiusY = (LengthAnimation)((LengthAnimation)animation)
							.copy((String)null);
					radiusY.setAttribute("ry");	
					createdAnimations.add(radiusY);
					animation.setAttribute("rx");
				}
				
				if (animation instanceof AnimateMotion) {
					// The path is the target for this animation.
					AnimateMotion motion = (AnimateMotion)animation;
					// A motion's target must resolve to a PathShape; any other resolved element is
					// reported as an invalid target.
					if (motion.getTarget() != null) {
						target = resolveReference(motion.getTarget(), 
								animation, 0);
						if (target instanceof PathShape) {
							animationFactory.applyTarget(target, motion);
							
							// Generate an equivalent path animation
							AnimateMotion deprecatedEquivalent = 
								animationFactory.createAutoAnimation(motion);
							if (deprecatedEquivalent != null) {
								createdAnimations.add(deprecatedEquivalent);
							}
						} else if (target != null) {
							errorReporter.reportInvalidMpath(motion.getName(), target.getTagName(), 
									target.getName(), "path");
						}
					}
				} 
			
			} else if (behavior instanceof TimedBehavior && behavior instanceof TimingContainer2) {
				// Visit the container's children
				resolveAnimations(((TimingContainer2)behavior).childIterator());
			}
		}
		insertElements(createdAnimations, -1);
	}

	/**
	 * Incorporate the elements into the current behavior list at the given index.
	 * This will not modify another timing container.
	 */
	private void insertElements(List elements, int index) {
		AnimationBase behavior;
		for (int index2 = 0; index2 < elements.size(); index2++) {
			behavior = (AnimationBase)elements.get(index2);
			// A negative or out-of-range index appends the element; otherwise insertBehavior
			// places it at that index.
			if (index < 0 || index >= document.behaviorCount()) {
				document.addBehavior(behavior);
			} else {
				document.insertBehavior(behavior, index);
			}
		}
	}

	/**
	 * Check the referenced elements and generate applicable animations to link 
	 * the existing animations.
	 */
	private void expandAnimations() {
		
		AnimationBase animation;
		AnimateMotion motion;
		updateExtentsLoop:
		for (int index = 0, size = document.behaviorCount(); index < size; ++index) {
			Behavior behavior = document.getBehavior(index);
			if (!(behavior instanceof TimedBehavior)) {
				continue;
			}
			TimedBehavior timed = (TimedBehavior)behavior;
			if (timed instanceof AnimateMotion) {
				motion = (AnimateMotion)timed;
				
				// Motions without a transform type are skipped
				if (motion.getType().equals(TransformType.NONE)) {
					continue updateExtentsLoop;
				}
				List targeting = findTargetedAnimations(motion.getTarget());
				// A motion is expanded only if at least one AnimateTransform targets the same
				// element.
				if (targeting == null || targeting.size() <= 0)  {
					continue updateExtentsLoop;
				}
				
				// Take the name of the first targeting animation
				Object obj = targeting.get(0);
				String parentId = null;
				String parentName = null;
				if (obj instanceof AnimationBase) {
					AnimationBase parentAnim = (AnimationBase)obj;
					parentId = parentAnim.getName();
					parentName = parentAnim.getTagName();
				}
				SyncResolver syncResolver = new SyncResolver(motion, errorReporter, parentId, parentName);
				
				if (syncResolver.hasIntervals()) {
					for (int index2 = 0; index2 < targeting.size(); index2++) {
						animation = (AnimationBase)targeting.get(index2); 
						if (animation instanceof AnimateTransform) {
							// Insert the synchronized animations after the motion
							AnimateTransform transform = (AnimateTransform)animation;
			
							List syncList = syncResolver.resolve(transform);
							insertElements(syncList, index + 1);
							index += syncList.size();
							size += syncList.size();
						}
					}
				}
			}
		}
	}
	
	/**
	 * @param target the id of the targeted element
	 * @return the transform animations targeting the element, or null if target is null
	 */
	private List findTargetedAnimations(String target) {
		
		// Returns null for a null target, and an empty list when nothing matches.
		if (target == null) {
			return null;
		}
		AnimationBase animation;
		List animations = null;
		Iterator iter = document.behaviorIterator();
		if (iter != null) {
			animations = new Vector();
			while (iter.hasNext()) {
				Behavior behavior = (Behavior)iter.next();
				if (!(behavior instanceof TimedBehavior)) {
					continue;
				}
				if (behavior instanceof AnimateTransform) {
					animation = (AnimateTransform)behavior;
					if (animation.getElementId() != null
							&& animation.getElementId().equals(target)) {
						animations.add(animation);
					}
				}
			}
		}
		return animations;
	}

	/**
	 * Checks the references for trigger and end elements.  The animation element
	 * cannot be null.
	 * In the case of an ElementRef, the referenced element will be resolved.
	 * Once the referenced element has been resolved, the event type is checked
	 * against the kind of the referenced element.
	 */
	private void checkBeginEndReferences(Iterator triggers, Behavior animation) {
		TimedEvent trigger;
		TimingElement element;
		while (triggers.hasNext()) {
			trigger = (TimedEvent)triggers.next();
			
			if (trigger instanceof ElementRef) {
				ElementRef ref = (ElementRef)trigger;
				if (ref.getElement() == null) {
					// Mode 1 marks a timing reference, so a reference to a behavior is not warned
					// about inside resolveReference; the event-type check below handles it.
					element = resolveReference(ref.getName(), animation, 
							1);
					if (element != null) {
						ref.setElement(element);
					}
				}
				element = ref.getElement();
				EventType type = ref.getType();
				
				// A behavior may only be referenced with a timing event, and a styled element only
				// with a focus or access-key event. Accepted styled elements become scene
				// elements; anything else only gets a warning.
				if (element instanceof Behavior && !type.isTiming()) {
					String elementId = ConverterBase.nullToUnnamed(ref.getName());
					String modelName = animation.getTagName();
					String context = ConverterBase.nullToUnnamed(animation.getName());
	
					ErrorEvent event = new ErrorEvent("invalid_visual_reference_id" + 
							": " + elementId, 
							"invalid_visual_reference_id", 
							new Object[] {elementId, "begin", modelName, context, elementId});
					errorReporter.dispatchWarning(event);
				} else if (element instanceof StyledElement) {
					if (type.isFocus() || type == EventType.ACCESS_KEY) {
						document.addSceneElement(ref.getElement());
					} else {
						String elementId = ConverterBase.nullToUnnamed(ref.getName());
						String modelName = animation.getTagName();
						String context = ConverterBase.nullToUnnamed(animation.getName());
						
						ErrorEvent event = new ErrorEvent("invalid_behavior_reference_id" + 
								": " + elementId, 
								"invalid_behavior_reference_id",
								new Object[] {elementId, "begin", modelName, context, elementId});
						errorReporter.dispatchWarning(event);
					}
				}
			}
		}
	}

	/**
	 * Looks up the referenced element and reports missing or invalid references.
	 * @param mode 0 for the target of an animation, 1 for a timing reference
	 */
	private TimingElement resolveReference(String target, Behavior animation, int mode) {
		
		TimingElement element = null;
		try {
			// An ElementException counts as unresolved, not missing; an element not found among
			// the visual elements is then looked up among the behaviors.
			element = errorReporter.findEntry(target);
		} catch (ElementException e) {
			errorReporter.reportRestrictedReference(animation.getTagName(), 
					animation.getName(), target);
			return null;
		}
		if (element == null) {
			element = document.getBehaviorById(target);
		}
		if (element == null) {
			errorReporter.reportElementNotFound(animation.getTagName(), 
					animation.getName(), target);
		} else if (element instanceof Behavior
				&& mode == 0) {
			String elementId = ConverterBase.nullToUnnamed(target);
			String modelName = animation.getTagName();
			String context = ConverterBase.nullToUnnamed(animation.getName());
				
			String attribute = null;
			if (element instanceof AnimationBase) {
				attribute = ((AnimationBase)element).getAttribute();
			}
			if (attribute == null) {
				attribute = "begin";
			}
			ErrorEvent event = new ErrorEvent("Invalid reference id: " + elementId, 
					"invalid_reference_id",
					new Object[] {elementId, attribute, modelName, context, elementId});
			errorReporter.dispatchWarning(event);

		}
		return element;
	}

	/**
	 * Determine if the attribute can be animated on the specified element.  This
	 * will also take care of reporting error conditions.
	 * @param attribute the name of the animated attribute
	 * @param element the animated element
	 * @param animation the animation element containing the reference
	 */
	private boolean validateAnimatedAttribute(String attribute, 
			TimingElement element, Behavior animation) {
		
		// A rect converted to a PathShape is checked against path's animatable attributes; its
		// width and height get a specific warning instead.
		boolean adjustableRect = "rect".equals(element.getTagName()) 
				&& element instanceof PathShape;
		
		String markupName = adjustableRect ? "path" : element.getTagName(); 
		boolean animatable = errorReporter.isAllowedAttribute(markupName, attribute);
		if (!animatable) {
			String elementType = element.getTagName();
			if (adjustableRect 
					&& ("width".equals(attribute) || "height".equals(attribute))) {
				errorReporter.dispatchWarning(new ErrorEvent("invalid_target_animate_rounded_rect", 
						"invalid_target_animate_rounded_rect", 
						new Object[] {attribute, elementType, ConverterBase.nullToUnnamed(element.getName()),
						animation.getTagName(), ConverterBase.nullToUnnamed(animation.getName())}));
			} else {
				
				String message = "The \"" + attribute + "\" attribute of <" 
					+ elementType + "> elements cannot be animated.  "
					+ "The element <" + elementType + "> named \"" 
					+ ConverterBase.nullToUnnamed(element.getName())
					+ "\" is targeted by the <" + animation.getTagName() + "> element named " 
					+ ConverterBase.nullToUnnamed(animation.getName()) + "."; 
				errorReporter.dispatchWarning(new ErrorEvent(message, 
						"invalid_target_animate", 
						new Object[] {attribute, elementType, ConverterBase.nullToUnnamed(element.getName()),
						animation.getTagName(), ConverterBase.nullToUnnamed(animation.getName())}));
			}
		}
		return animatable;
	}

	/**
	 * Checks that the values of a string animation on a switch group name
	 * children of the group.
	 * @param animation the animation of the currentChild attribute
	 */
	private void checkAnimateValues(AnimationBase animation) {
		if (animation instanceof StringAnimation) {
			StringAnimation stringAnimation = (StringAnimation)animation;
			TimingElement element = animation.getElement();
			if (element instanceof SwitchGroup) {
				SwitchGroup group = (SwitchGroup)element;
				Object[] values = (Object[])stringAnimation.getValueArray();
				for (int index = 0; index < values.length; ++index) {
					String value = values[index].toString();
					Object child = null;
					// "none" is accepted as a value; every other value must name a child of the
					// switch group.
					if ("none".equals(value)) {
						// Skip 'none' references
					} else {
						child = group.getChild(value);
						if (child == null) {
							errorReporter.reportInvalidAttribute(stringAnimation.getTagName(), stringAnimation.getName(), 
									"values", values[index].toString());
						}
					}
				}
			}
		}
	}

	/**
	 * Resolve all switch groups
	 */
	private void resolveSwitchGroups() {
		SwitchGroup group;
		StyledElement styled;
		String selectedId;
		for (int index = 0; index < switchGroups.size(); ++index) {
			group = (SwitchGroup)switchGroups.get(index);
			selectedId = group.getSelectedId();
			
			// If the selected ID is 'none' then skip attempt to set
			// the selected child
			if (!selectedId.equals("none")) {
				try {
					styled = (StyledElement)errorReporter.findEntry(selectedId);
					if (styled != null) {
						group.selectChild(styled);
					} else {
						errorReporter.reportInvalidAttribute("switchGroup", 
								group.getName(), "currentChild",
								selectedId);
					}
				} catch (ElementException e) {
					errorReporter.reportRestrictedReference(group.getTagName(), 
							group.getName(), selectedId);
				}	
			}
		}
	}
	
	/**
	 * Copies the elements so the source can be changed while the copy is iterated.
	 */
	private static List toList(Iterator iter) {
		List result = new Vector();
		while (iter.hasNext()) {
			result.add(iter.next());
		}
		return result;
	}

	/**
	 * Deprecate clashing attributes for children animations of a sequence.
	 * Verifies and applies the proper attributes and reports errors with the
	 * illegal attributes.
	 */
	private void applyRestartAttributes(SequenceAnimation sequence) {
		Iterator iter = sequence.childIterator();
		while (iter.hasNext()) {
			Behavior behavior = (Behavior)iter.next();
			
			// Nested sequences are handled recursively; the rules below apply only to their leaf
			// children.
			if (behavior instanceof SequenceAnimation) {
				applyRestartAttributes((SequenceAnimation)behavior);
			} else {
			
				// Restart is clobbered for all elements except nested sequences
				if (behavior.getRestartMode() != null 
					&& behavior.getRestartMode() != RestartMode.always) {
					
					behavior.setRestartMode(RestartMode.always);
					ErrorEvent event = new ErrorEvent("invalid_child_attribute_ignored", 
							"invalid_child_attribute_ignored",
							new Object[] {"restart", behavior.getTagName(), ConverterBase.
							nullToUnnamed(behavior.getName()), sequence.getTagName(), 
							ConverterBase.nullToUnnamed(sequence.getName())});
					errorReporter.dispatchError(event);
				}
				if (behavior instanceof AnimateMotion) {
					AnimateMotion motion = (AnimateMotion)behavior;
					// Motions without a transform type are removed from the sequence through the
					// iterator.
					if (motion.getType() == TransformType.NONE) {
						// Remove motions without a transform type
						iter.remove();
					} else if (motion.getRotateValue() != null) {
						// Rotate is not allowed in nested animateMotions
						ErrorEvent event = new ErrorEvent("invalid_child_attribute_value", 
								"invalid_child_attribute_value",
								new Object[] {"rotate", motion.getRotateValue(), 
								behavior.getTagName(), ConverterBase.nullToUnnamed(behavior.getName()),
								sequence.getTagName(), ConverterBase.nullToUnnamed(sequence.getName())});
						errorReporter.dispatchError(event);
					}
				}
				if (behavior instanceof AnimationBase) {
					AnimationBase animation = (AnimationBase)behavior;
					// A frozen child (fill="freeze") is unfrozen and reported.
					if (animation.isFillFreeze()) {
						animation.setFillFreeze(false);
						ErrorEvent event = new ErrorEvent("invalid_child_attribute_value_ignored", 
								"invalid_child_attribute_value_ignored",
								new Object[] {"freeze", "fill", 
								behavior.getTagName(), ConverterBase.nullToUnnamed(behavior.getName()), 
								sequence.getTagName(), ConverterBase.nullToUnnamed(sequence.getName())});
						errorReporter.dispatchError(event);
					}
				}
			} 
		}		
	}

	/**
	 * Compare the dimensions of the referencing element with the dimensions of the
	 * animation elements.  Warnings will be issued for any animation value where
	 * the value is incompatible with the current length units.
	 * @param iter an iterator over the behaviors of a timing container object
	 */
	private void checkAnimatedPercentages(Iterator iter) {
		Behavior behavior;
		AnimationBase animation;
		TimingElement element;
		LengthAnimation lengthAnim;
		String attribute;
		while (iter.hasNext()) {
			behavior = (Behavior)iter.next();
			if (behavior instanceof AnimationBase) {
				animation = (AnimationBase)behavior;
				element = animation.getElement();
				attribute = animation.getAttribute();
				if (animation instanceof LengthAnimation) {
					lengthAnim = (LengthAnimation)animation;
					if (element instanceof ImageElement2) {
						Animatable animatable = (ImageElement2)element;
						boolean width = attribute.equals("width"); 
						boolean height = attribute.equals("height");
						if (width || height) {
							// Every value of a width or height animation must use the same unit
							// kind, percent or absolute, as the image's own attribute; each value
							// that differs gets a warning.
							boolean percentage = width ? animatable.isWidthPercent() 
								: animatable.isHeightPercent();
							
							Iterator values = lengthAnim.iterateValues();
							while (values.hasNext()) {
								CssLength length = (CssLength)values.next();
								if (percentage != length.isPercent()) {
									ErrorEvent event = new ErrorEvent("unsupported_percentage_value", 
											"unsupported_percentage_value", 
											new Object[] {length.toString(), attribute, 
											lengthAnim.getTagName(), ConverterBase.nullToUnnamed(lengthAnim.getName()),
											attribute, element.getTagName(), ConverterBase.nullToUnnamed(element.getName())});
									errorReporter.dispatchWarning(event);
								}
							}
						}
					} else if (element instanceof SvgRoot) {
						errorReporter.dispatchWarning(new ErrorEvent("invalid_target_animate", 
								"invalid_target_animate", 
								new Object[] {attribute, element.getTagName(), 
								ConverterBase.nullToUnnamed(element.getName()), 
								lengthAnim.getTagName(), ConverterBase.nullToUnnamed(lengthAnim.getName())}));
					}
				}
			}
		}
	}

	/**
	 * Replaces each sequence animation with the behavior built from it.
	 */
	private void instantiateAnimations() {
		Behavior behavior;
		TimedBehavior timeBehavior;
		// Iterates over a copy, because sequences are removed from and added to the document
		// behavior list inside the loop.
		Iterator iter = toList(document.behaviorIterator()).iterator();
		while (iter.hasNext()) {
			behavior = (Behavior)iter.next();
			if (behavior instanceof SequenceAnimation) {
				SequenceAnimation sequence = (SequenceAnimation)behavior;
				applyRestartAttributes(sequence);
				errorReporter.registerChildren(sequence, true);
				
				try {
					// A sequence that fails to build is reported and left in place; a built one
					// replaces it at the end of the list.
					timeBehavior = SvgBuilder.buildSequence(sequence,
							document.getOwnerElement(),
							document.getTimingRoot(), false, document);
					document.removeBehavior(sequence);
					document.addBehavior(timeBehavior);
				} catch (MessageParseException e) {
					errorReporter.reportDocumentException(e);
				}
			}
		}
	}

	/**
	 * Confirm that the form controls are properly formed, that all have 
	 * corresponding forms and that they are bound uniquely.  Also reports
	 * forms without instances or submissions and unresolved custom actions.
	 */
	private void validateFormControls() {
		// Confirm that the form exists
		Iterator iter = document.formIterator();		
		while (iter.hasNext()) {
			FormElement form = (FormElement)iter.next();
			// Every model needs an instance and at least one submission; each missing one is
			// reported separately.
			if (form.getFormData() == null) {
				errorReporter.reportMissingRequiredChild(form.getName(), 
						"model", "instance");
			}
			if (form.getParameters().size() == 0) {
				errorReporter.reportMissingRequiredChild(form.getName(), 
						"model", "submission");
			}
		}

		FormElement form;
		Iterator actions;
		
		// Verify that all controls are correctly formed
		for (Iterator controlIter = controls.iterator(); controlIter.hasNext();) {
			XFormsBinding current = (XFormsBinding)controlIter.next();
			try {
				// Each control must name an existing model and a field of its instance; a field
				// already bound to another control is reported as a duplicate, and the first
				// binding is kept.
				form = document.getFormById(current.getFormId());
				if (form == null) {
					throw new AttributeException("Control must refer " +
							"to existing form model", "model", 
							current.getFormId());
				} else if (form.getFormData() != null && 
						form.getFormData().hasField(current.getRef())) {
					if (form.getFormData().isBindingSet(current.getRef())) {
						errorReporter.reportExtraXformsControl(current.getElement().getTagName(), 
								current.getElement().getName(), current.getRef(), 
								form.getFormData().getBinding(current.getRef()));
					} else {
						 form.getFormData().setBinding(current.getRef(), 
								 current.getElement().getName());
					}
				} else {
					throw new AttributeException("Control must refer " +
							"to existing field", "ref", 
							current.getRef());
				}
			} catch (AttributeException e) {
				errorReporter.reportInvalidAttribute(current.getElement().getTagName(),
						current.getElement().getName(), e);
			}
		}
		
		// Report any unresolved custom actions
		if (!unresolvedActions.isEmpty()) {
			// Whatever is still here never met its model during the walk.
			actions = unresolvedActions.values().iterator();
			while (actions.hasNext()) {
				Iterator actionIter = ((Set)actions.next()).iterator();
				while (actionIter.hasNext()) {
					ActionHolder container = (ActionHolder)actionIter.next();
					errorReporter.reportInvalidAttribute(
							container.getSubmission().getTagName(),
							container.getSubmission().getName(), 
							"model", 
							container.getSubmission().getTargetForm());
				}
			}
		}
	}

	/**
	 * Pushes the whitespace flag for the node: false for xml:space="preserve",
	 * true for another value, otherwise the current flag.
	 * @param node the node being entered
	 */
	private void pushXmlSpace(Node node) {
		Node attr;
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			attr = attrs.getNamedItem("xml:space");
			if (attr != null) {
				// The flag says whether whitespace is collapsed: "preserve" pushes false and any other
				// value pushes true. Without the attribute, the parent's flag is inherited.
				if (attr.getNodeValue().equals("preserve")) {
					whitespaceStack.add(new Boolean(false));
				} else {
					whitespaceStack.add(new Boolean(true));
				}
				return;
			}
		}
		whitespaceStack.add(new Boolean(isCollapsingSpace()));
	}

	/**
	 * @return the current whitespace flag, true if none was pushed
	 */
	private boolean isCollapsingSpace() {
		// With an empty stack the flag defaults to true.
		if (!whitespaceStack.isEmpty()) {
			return ((Boolean)whitespaceStack.peek()).booleanValue();
		}
		return true;
	}

	/**
	 * Pops the current whitespace flag, if any.
	 */
	private void popXmlSpace() {
		if (!whitespaceStack.isEmpty()) {
			whitespaceStack.pop();
		}
	}
	
	private ElementConverter elementFactory; 
	private AnimationParser animationFactory;
	private FormElementConverter modelFactory;
	private XFormsModel document;
	private SvgRoot rootElement;
	private Map unresolvedActions;
	private List pendingLinks;
	private List controls;
	private List switchGroups;
	private ConversionContext errorReporter;
	private Stack whitespaceStack;
	/**
	 * Counts the automatic motions created while walking.
	 */
	private int extraAnimationCount = 0;
	
	/**
	 * The outcome of parsing a single DOM node.
	 */
	private static class ParseResult {
		/**
		 * The top level timing element associated with the current node.
		 */
		public TimingElement element;
		
		/**
		 * true if the children of this element are inside a defs section.
		 */
		public boolean childrenInDefs;
		
		/**
		 * true if the children of this element should not be parsed
		 */
		public boolean skipChildren;
		
		/**
		 * true if the element is a title element or description element.
		 */
		public boolean isTitleOrDesc;
		
		/**
		 * true if the converter pushed the element's style, which is popped after its children
		 */
		public boolean pushedStyle;
	}
}
