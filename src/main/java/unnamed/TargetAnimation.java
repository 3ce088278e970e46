package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Represents an animation that refers to a target shape element.
 * 
 */
public class TargetAnimation extends AnimationElement {
    private String targetId;
    private ShapeElement target;
    private String attributeName;

    private Opcode type = null;

    public TargetAnimation(Element animationElement,
	    ConverterBase converter, ShapeElement target) {
	super(animationElement, converter);

	this.target = target;
	this.targetId = this.target.getId();
	// Ids may arrive with a leading "#"; it is stripped so lookups by name match.
	if (this.targetId.startsWith("#"))
	    this.targetId = this.targetId.substring(1);

	// animateMotion has no attributeName, so validation is skipped for it.
	if (!animationElement.getTagName().equals("animateMotion")) {
	    validate();
	}

	this.type = null;
    }

    public TargetAnimation(Element animationElement,
	    ConverterBase converter, String targetId) {
	super(animationElement, converter);

	this.targetId = targetId;
	if (this.targetId.startsWith("#"))
	    this.targetId = this.targetId.substring(1);

	// <a> and <animateMotion> do not have an attributeName attribute and so
	// the following call has no meaning.
	if (!animationElement.getTagName().equals("a")
		&& !animationElement.getTagName().equals("animateMotion")) {
	    validate();
	}

	this.target = null;
    }

    /*
     * This method checks for illegal use of the attributeName attribute. If
     * the attribute does not exist, a missingAttribute error is reported. If
     * the user tries to change the stroke attribute of a text element,
     * it is reported and the attributeName is changed to fill.
     */
    private void validate() {
	// A missing attributeName is reported and leaves nothing to check.
	attributeName = AttributeUtils.getAttributeOrNull(element, "attributeName");
	if (attributeName == null) {
	    document.reportMissingAttribute(tagName, id, "attributeName");
	    return;
	}

	// A shape registered under targetId takes precedence; otherwise the shape passed to the
	// constructor is checked, if any (the String constructor passes none).
	ShapeElement targetShape = document.getBmByName(targetId);
	if (targetShape != null) {
	    if (isStrokeOnText(targetShape, attributeName)) {
		reportInvalidTarget(document, targetShape, element,
			attributeName);
		// Stroke on text is rewritten to fill so the animation still produces output.
		attributeName = "fill";
	    }

	} else if (target != null && isStrokeOnText(target, attributeName)) {
	    reportInvalidTarget(document, target, element, attributeName);
	    attributeName = "fill";
	}
    }

    /*
     * This method identifies whether this attribute is the stroke of a text
     */
    private boolean isStrokeOnText(ShapeElement target, String attributeName) {
	boolean result = false;

	// True only for "stroke" on a text element; "fill" passes the first test but never sets the
	// result.
	if (attributeName.equals("stroke") || attributeName.equals("fill"))
	    if (target.getElement().getTagName().equals("text"))
		if (attributeName.equals("stroke"))
		    result = true;

	return result;
    }

    /*
     * Reports an animate element that targets an attribute it may not change.
     */
    private void reportInvalidTarget(ConverterBase converter, ShapeElement shape,
	    Element animationElement, String attName) {

	converter.dispatchError(new ErrorEvent("", "invalid_target_animate",
		new Object[] { attName, shape.getElement().getTagName(),
			shape.getElement().getAttribute("id"),
			animationElement.getTagName(),
			animationElement.getAttribute("id") }));
    }

    /**
     * This method resolves the target id into its ShapeElement, looking it up
     * on first use.
     */
    public Object resolve() {
	// Resolved lazily so targets registered after construction can still be found; a failed lookup
	// is retried next call.
	if (target == null) {
	    target = document.getBmByName(targetId);
	}

	return target;
    }

    /**
     * @return attribute's name.
     */
    public String getAttributeName() {
	return attributeName;
    }

    /**
     * 
     * @return the Opcode for the animated attribute, or null if none applies.
     */
    public Opcode getType() {
	// The opcode is cached once found; transform, visibility, stroke and fill leave it null, so
	// those are re-checked on every call.
	if (type == null && !attributeName.equals("transform")) {
	    if (attributeName.equals("r")) {
		type = Opcode.CODE_18;
	    } else if (attributeName.equals("width")) {
		type = Opcode.CODE_13;
	    } else if (attributeName.equals("rx")) {
		type = Opcode.CODE_16;
	    } else if (attributeName.equals("height")) {
		type = Opcode.CODE_14;
	    } else if (attributeName.equals("ry")) {
		type = Opcode.CODE_17;
	    } else if (attributeName.equals("x") || attributeName.equals("cx")) {
		type = Opcode.CODE_10;
	    } else if (attributeName.equals("y") || attributeName.equals("cy")) {
		type = Opcode.CODE_11;
	    } else if (attributeName.equals("currentChild")) {
		type = Opcode.CODE_23;
	    } else if (attributeName.equals("fill-opacity")) {
		type = Opcode.CODE_2;
	    } else if (attributeName.equals("stroke-opacity")) {
		type = Opcode.CODE_6;
	    } else if (attributeName.equals("opacity")) {
		type = Opcode.CODE_0;
	    } else if (attributeName.equals("visibility")
		    || attributeName.equals("stroke")
		    || attributeName.equals("fill")) {
	    } else {
		ErrorEvent e = new ErrorEvent("", "unsupported_attribute_value",
			new Object[] { attributeName, "attributeName", element.getTagName(),
				element.getAttribute("id") });
		document.dispatchError(e);
	    }
	}
	return type;
    }
}
