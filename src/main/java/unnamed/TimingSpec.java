package unnamed;

import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * A TimingSpec stores the timing of a <set>, <animate>, etc.: its key times
 * and its repeat count. computeKeyTimes() and parseRepeatCount() fill these
 * in; createNode() builds the matching timing node.
 */
public abstract class TimingSpec {

    public int[] keyTimes = null;
    public Element element;
    public ConverterBase document;
    public int elementType;
    public String tagName;
    public String id;
    public String fill;
    public int repeatCount = 0;


    public TimingSpec(Element animationElement, ConverterBase converter) {
	this.element = animationElement;
	this.document = converter;

	this.tagName = animationElement.getTagName();
	this.elementType = SvgElementTypes.getTypeCode(tagName);
	this.id = AttributeUtils.getAttributeOrNull(animationElement, "id");
	this.fill = AttributeUtils.getAttributeOrDefault(element, "fill", null);
    }


    public abstract TimingNode createNode(AnimationElement animationElement);

    public void computeKeyTimes() {
	boolean hasFill = true;
	/*
	 * If the attribute is not specified, the effect is as if the 'fill'
	 * value "remove" were specified.
	 */
	if (fill != null && fill.toLowerCase().equals("freeze")) {
	    // The flag is inverted from its name: freeze gives no extra end slot, any other fill adds
	    // one.
	    hasFill = false;
	}

	int duration = 0;

	try {
	    duration = ClockParser.parseClock(element, "dur");
	} catch (AttributeException e) {
	    document.reportInvalidAttribute(tagName, id, e);
	    // Bad or non-positive durations fall back to 1 so key times stay usable.
	    duration = 1;
	}

	if (duration <= 0) {
	    document.reportInvalidAttribute(tagName, id, "dur",
		    duration + "");
	    duration = 1;
	}


	boolean isKeyTimesValid = true;

	String keyTimesString = AttributeUtils.getAttributeOrDefault(element,
		"keyTimes", null);
	if (keyTimesString != null) {
	    StringTokenizer st = new StringTokenizer(keyTimesString, ";");
	    // One extra slot is reserved for the end time when hasFill is true.
	    keyTimes = new int[st.countTokens()
		    + (hasFill ? 1 : 0)];

	    float previousFactor = -1.0f;
	    for (int i = 0; i < keyTimes.length - (hasFill ? 1 : 0); i++) {
		float factor;
		try {
		    factor = Float.parseFloat(st.nextToken());
		} catch (NumberFormatException e) {
		    // A key time that is no number is reported below and repeats the one before.
		    isKeyTimesValid = false;
		    factor = Math.max(previousFactor, 0.0f);
		}

		if (factor < previousFactor || factor < 0.0f || factor > 1.0f) {
		    isKeyTimesValid = false;
		    // Invalid factors below 1 are nudged up by 0.00001 before rounding.
		    if (factor < 1f) // We increment to account for
		    // rounding errors.
		    {
			factor += 0.00001f;
		    }
		}
		if (i == keyTimes.length - (hasFill ? 1 : 0) - 1
			&& factor != 1.0f)
		    isKeyTimesValid = false;

		// Key times are scaled to the duration, e.g. "0;0.5;1" with dur 2000 gives 0, 1000, 2000.
		keyTimes[i] = Math.round(factor * duration);
		previousFactor = factor;
	    }

	    // keyTimes must hold at least two values and start at 0.
	    if (keyTimes == null || keyTimes.length < 2 || keyTimes[0] != 0)
		isKeyTimesValid = false;

	    // If we have a "fill", the end time is one unit after the last
	    // key time.
	    if (hasFill) {
		// The end slot is one past the last key time, e.g. 2001 in the example above.
		keyTimes[keyTimes.length - 1] = Math.round(previousFactor
			* duration)
			+ 1;
	    }

	    if (!isKeyTimesValid) {
		document.reportInvalidAttribute(tagName, id, "keyTimes",
			keyTimesString);
	    }

	} else {
	    if (hasFill) {
		// Without keyTimes: 0, dur and dur+1, or only 0 and dur when frozen.
		keyTimes = new int[] { 0, duration, duration + 1};
	    } else {
		keyTimes = new int[] { 0, duration };
	    }
	}
    }


    /**
     * Sets repeatCount: 0 for "indefinite", otherwise the rounded value
     * (at least 1), or 1 if none was set or the value is not SVG-legal.
     */
    public void parseRepeatCount() {
	int result = 1;

	String repeatCount = AttributeUtils.getAttributeOrNull(element, "repeatCount");
	if (repeatCount != null) {
	    if (repeatCount.equals("indefinite")) // means repeat forever
		result = 0;
	    else {
		try {
		    float repeatCountFloat = Float.parseFloat(repeatCount);
		    if (repeatCountFloat < 0) {
			throw new NumberFormatException("Less than 0");
		    } else {
			// Fractions are rounded with a warning; a value that rounds to 0 becomes 1 so 0 keeps
			// meaning indefinite.
			result = Math.round(repeatCountFloat);

			if (Math.abs(repeatCountFloat - result) > 0.00001f) {
			    ErrorEvent e = new ErrorEvent("Unsupported float being rounded: " + repeatCountFloat, "warning_rounding",
				   new Object[] { "" + repeatCountFloat, "repeatCount", tagName, id});
			 	
			 	document.dispatchWarning(e);
			}

			if (result == 0)
			    result = 1;
		    }
		} catch (NumberFormatException nf) {
		    // Negative or unparsable values are reported and the count stays 1.
		    document.reportInvalidAttribute(tagName, id, "repeatCount", repeatCount);
		}
	    }
	}

	this.repeatCount = result;
    }
}
