/*
 * Base class for animation elements. It records the DOM element, tag name, id and converter, and
 * provides a factory that picks the subclass from the xlink:href value. With no href, create makes
 * a TargetAnimation bound to the given shape. A '#id' href gives a TargetAnimation by ID, but only
 * when the converter has already visited that ID. Any other href gives a ValueAnimation that holds
 * the href string. Combinations that are not allowed are reported through the converter and give
 * null.
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class AnimationElement {
    public Element element;
    public String tagName;
    public String id;
    public ConverterBase document;
    
    
    public AnimationElement(Element element,
			    ConverterBase converter) {
	this.element = element;
	this.document = converter;
	
	this.tagName = element.getTagName();
	this.id = AttributeUtils.getAttributeOrNull(element, "id");
    }
    
    
    /**
     * This method will return the correct type of AnimationElement
     * object depending on the animation element passed as a parameter.
     */
    public static AnimationElement create(Element animationElement,
					  ConverterBase converter,
					  ShapeElement target) {
	String tagName = animationElement.getTagName();
	String elementId = animationElement.getAttribute("id");
	
	AnimationElement result = null;
	
	String href = converter.getHrefUri(animationElement);
	
	if (href == null) {
	    // Check for cases where it should never be appearing
	    if (tagName.equals("loadScene") || tagName.equals("a") ||
		tagName.equals("audioclip")) {
		converter.reportMissingAttribute(tagName, elementId, "xlink:href");
	    } else {
		result = new TargetAnimation(animationElement, converter, target);
	    }
	} else if (href.startsWith("#")) {
	    if (tagName.equals("loadScene")) {
		converter.reportInvalidAttribute(tagName, elementId, 
		    		   "xlink:href", href);
	    } else if (converter.hasVisitedId(href.substring(1))) {
		result = new TargetAnimation(animationElement, converter, href);
	    } else {
		converter.reportInvalidAttribute(tagName, elementId, "xlink:href",
			       href.substring(1));
	    }
	} else {
	    if (tagName.equals("animate") || tagName.equals("animateColor") ||
		tagName.equals("animateMotion") || tagName.equals("animateTransform")) {
		converter.reportInvalidAttribute(tagName, elementId, "xlink:href", href);
	    } else {
		result = new ValueAnimation(animationElement, converter, href);
	    } 
	}
	
	// Callers must handle null, which is returned whenever an error was reported.
	return result;
    }
    
    
    public abstract Object resolve();
    
}
