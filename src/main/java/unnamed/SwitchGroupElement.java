/*
 * Turns an SVG switch group into a shape group that shows all, none or one selected child. The
 * constructor records the ids of its drawable children first, so an id-valued currentChild can be
 * resolved when it is parsed. It then warns about unsupported attributes, parses visibility and
 * currentChild, range-checks only numeric values, and stores the closed state and index on the
 * group that becomes the element's shape.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SwitchGroupElement extends ShapeElement{

	/**
	 * Maps child ids, plus the keywords all and none, to the index passed to the group.
	 */
	private Hashtable childIds = new Hashtable();
	private ShapeGroup group = new ShapeGroup();
	private String currentChildAttr = null;
	/**
	 * Set only when currentChild is a plain integer; only then is the index range-checked.
	 */
	private boolean oldSyntaxUsed = false;

	public SwitchGroupElement(Element element, ConverterBase context)  {
		super(element, context);
		ElementFoundEvent e = new ElementFoundEvent("switchGroup", getId());
		getContext().dispatchMessage(e);
		registerChildIds(element);

		/* warn for attributes that this element does not support */
		Hashtable attributes = AttributeUtils.getAttributesMap(element);
	    for (Enumeration enumerator = attributes.keys(); enumerator.hasMoreElements(); ) {
	    	String attr = (String)enumerator.nextElement();
	    	String value = (String)attributes.get(attr);
	    	if (attr.equals( "transform" )) {
	    		continue; // we got transform!
	    	} else if (attr.equals("currentChild")) {
	    		continue; // we support currentChild!
	    	} else if (attr.equals("visibility")) {
	    		continue; // we support visibility!
	    	} else if (attr.equals("id")) {
	    		continue; // we support id!
	    	} else {
	    		ErrorEvent errorEvent = new ErrorEvent("Unsuported attribute " + attr + " in group element", "unsupported_attribute", new Object[] {attr, "switchGroup", getId()});
	            getContext().dispatchWarning( errorEvent );
	    	}
	    }

		boolean closed = true;
		int currentChild = -1;
		// On an AttributeException, currentChild stays -1 (none), and closed keeps whatever
		// parseVisible returned if that call succeeded.
		try {
			closed = ClockParser.parseVisible(element);
			currentChild = parseCurrentChild();
		} catch (AttributeException ac) {
			getContext().reportInvalidAttribute("switchGroup", getId(), ac);
		}

		// currentChild is only valid for the current element's children.
		NodeList childNodes = element.getChildNodes();
		int childCount = 0;
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				childCount++;
			}
		}

		if (oldSyntaxUsed) {
			// With three element children, 2 passes and 3 is reported as an error, while -2 (all)
			// and -1 (none) pass; an out-of-range value is still set on the group below.
			if ((currentChild < -2) || (currentChild >= childCount)) {
				ErrorEvent errorEvent = new ErrorEvent("Current child number " + currentChild + " is greater than the number of children " + childCount + " for id: " + getId(), "invalid_attribute", new Object[] {"" + currentChild, "currentChild", "switchGroup", getId()});
		   		getContext().dispatchError(errorEvent);
			}
		}

		if (closed) group.close();
		group.setCurrentChild(currentChild);
		shape = group;

	}

	/**
	 * Parses the currentChild attribute into a child index.
	 * @throws AttributeException
	 */
	private int parseCurrentChild() throws AttributeException {

		int answer =  -1; // -2: all, -1: none, 0 or greater is the nth child,
							//otherwise the index of a named child

		currentChildAttr = AttributeUtils.getAttributeOrNull(element, "currentChild");

		if (currentChildAttr != null) {
			currentChildAttr = currentChildAttr.trim();

			if (currentChildAttr.equals("all")) {
				answer = -2;
			} else if (currentChildAttr.equals("none")) {
				answer = -1;
			} else {
				// A value such as 1 parses here and is kept as the index, with a deprecation
				// warning; anything that fails to parse falls to the catch and is treated as an
				// id.
				try {
					answer = Integer.parseInt(currentChildAttr);
					// a numeric value is the old syntax
					oldSyntaxUsed = true;
					ErrorEvent e = new ErrorEvent("Old Syntax is deprecated.", "deprecate_old_syntax", new Object[] {element.getTagName(), AttributeUtils.getAttributeOrDefault(element, "id", null), "currentChild", currentChildAttr });
					context.dispatchWarning(e);
				} catch ( Exception e ) {
					// The attribute names a child by its id.
					Integer child = lookupChildIndex(currentChildAttr);
					if (child == null) {
						throw new AttributeException("no child has the id " + currentChildAttr, "currentChild", currentChildAttr);
					}
					// Rewrites the attribute on the DOM element to the resolved index, so later
					// readers of the attribute see a number rather than the id.
					element.setAttribute("currentChild", "" + child);
					answer = child.intValue();
				}
			}
		}
		return answer;
	}


    /**
     * Assigns consecutive indices from 0 to element children whose type code is listed and whose
     * id is not an integer. Other children get no entry and do not advance the count, whereas the
     * constructor's range check counts every element child.
     */
    private void registerChildIds(Element element) {
		this.childIds.put("all", new Integer(-2));
		this.childIds.put("none", new Integer(-1));
		int childNumber = 0;

		NodeList container = element.getChildNodes();
	    for (int i = 0; i < container.getLength(); i++) {
	    	Node child = container.item(i);
	    	if (child.getNodeType() == Node.ELEMENT_NODE) {
    			Element elem = (Element)(child);
    			int code = SvgElementTypes.getTypeCode(elem.getTagName());
    		    switch (code) {
    		        case 20:
    		        case 6:
    		        case 10:
    		        case 17:
    		        case 18:
    		        case 19:
    		        case 15:
    		        case 35:
    		        case 27:
    		        case 14:
    		        case 13:
    		        case 5:
			        	// A numeric id is warned about and is neither registered nor counted; a
			        	// non-numeric one is stored under the next child number.
			        	String id = elem.getAttribute("id").trim();
			        	try {
			        		Integer.parseInt(id);
			        		ErrorEvent errorEvent = new ErrorEvent("Unsuported attribute " + id + " in group element", "unsupported_attribute", new Object[] {id, "switchGroup", getId()});
		    	            getContext().dispatchWarning( errorEvent );

			        	} catch ( Exception e ) {
			        		// A duplicate id overwrites the earlier entry, so the last child with
			        		// that id wins, yet each one still advances childNumber.
			        		this.childIds.put(id, new Integer(childNumber));
			        		childNumber++;

			        	}
    		        default:
    		        	continue;
    		    }
	    	}

	    }
	}

    /**
     * Returns the child number registered with a general id (not a number).
     * @return Integer representing the child number belonging to this id, or null if it did not exist.
     */
    public Integer lookupChildIndex(String id) {

        Integer answer = null;
        if (childIds.containsKey(id)) {
            answer = (Integer)childIds.get(id);
        }
        return answer;
    }

		  public void addChild(ShapeElement shape) {
				super.addChild(shape);
			}

		}
