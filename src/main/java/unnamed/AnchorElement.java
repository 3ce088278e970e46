/*
 * Checks the attributes of an SVG anchor element and turns it into a closable shape group carrying
 * fill, stroke and overall opacity. The constructor warns through the converter context for each
 * attribute outside the accepted set, then reads visibility and style and stores the group in the
 * inherited shape field. Children arrive later through addChild, which defers to the parent class.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

public abstract class AnchorElement extends ShapeElement {

	public AnchorElement(Element element, ConverterBase context) {
		super(element, context);

		/* warn for attributes that this element does not support */
		Hashtable attributes = AttributeUtils.getAttributesMap(element);
	    // Hashtable order is unspecified, so warnings for several unsupported attributes may come
	    // out in any order.
	    for (Enumeration enumerator = attributes.keys(); enumerator.hasMoreElements(); ) {
	    	String attr = (String)enumerator.nextElement();
	    	String value = (String)attributes.get(attr);
	    	if (attr.equals( "transform" )) {
	    		continue; // we got transform!
	    	} else if (attr.equals("visibility")) {
	    		continue; // we support visibility!
	    	} else if (attr.equals("id")) {
	    		continue; // we support id!
	    	} else if (attr.equals("xlink:href")) {
	    		continue; // we support xlink:href!
	    	} else if (attr.equals("xlink:actuate")) {
	    		continue; // we support xlink:actuate!
	    	} else if (attr.equals("xlink:show")) {
	    		// we somewhat support xlink:show!
	    	} else if (attr.equals("xlink:type")) {
	    		continue; // we now support xlink:type!
	    	} else if (attr.equals("xmlns:xlink")) {
	    		continue; // we support xmlns:xlink
	    	} else if (attr.equals("fill")) {
	    		continue; // we support fill
	    	} else if (attr.equals("stroke")) {
	    		continue; // we support stroke
	    	} else if (attr.equals("font-size")) {
	    		continue; // we support font-size
	    	} else if (attr.equals("font-family")) {
	    		continue; // we support font-family
	    	} else if (attr.equals("font-weight")) {
	    		continue; // we support font-weight
	    	} else if (attr.equals("font-style")) {
	    		continue; // we support font-style
	    	} else {
	    		ErrorEvent errorEvent = new ErrorEvent("Unsuported attribute " + attr + " in anchor element", "unsupported_attribute", new Object[] {attr, "a", getId()});
	            getContext().dispatchWarning( errorEvent );
	    	}
	        // Of the accepted attributes, only xlink:show reaches this check, since its branch has
	        // no continue; a value of new gets its own warning, and any other value passes
	        // silently.
	        if (attr.equals("xlink:show")) {
    	        if (value.equals("new"))
                {
    	            ErrorEvent errorEvent = new ErrorEvent("Unsuported attribute value " + value + " for xlink:show in anchor element for", "unsupported_attribute_value", new Object[] {value, attr, "a", getId()});
    	            getContext().dispatchWarning( errorEvent );
                }
    	    }
	    }
		ShapeGroup group = new ShapeGroup();

		float fillOpacity = 1.0f;
		float strokeOpacity = 1.0f;
		float opacity = 1.0f;
		boolean closed = true;
		// If parsing throws, values set before the failure are kept and the rest stay at the
		// defaults above: visible (closed) and fully opaque.
		try {
			closed = ClockParser.parseVisible(element);
			SvgStyle styleParser = new SvgStyle(element, context.getInheritedProperties(), context.getPresentationProperties());
			fillOpacity = styleParser.getFillOpacity();
			strokeOpacity = styleParser.getStrokeOpacity();
			opacity = styleParser.getOpacity();
			if (styleParser.hasUnsupportedAttributes()) {
				getContext().reportUnsupportedProperties("a", getId(), styleParser);
			}
		} catch (AttributeException ac) {
			getContext().reportInvalidAttribute("a", getId(), ac);
		}

		if (closed) group.close();
		// The style opacities are floats; toAlpha converts each to the group's alpha form before
		// it is set.
		group.setFillOpacity(group.toAlpha(fillOpacity));
		group.setStrokeOpacity(group.toAlpha(strokeOpacity));
		group.setOpacity(group.toAlpha(opacity));
		// The group becomes the element's shape only after every opacity value is set on it.
		this.shape = group;
	}

	public void addChild(ShapeElement element) {
		super.addChild(element);
	}

}
