/*
 * Turns an element's begin attribute into a BeginRule subclass chosen by its suffix. The suffixes
 * end, focusin, focusout and activate give reference rules, and anything else is parsed as a clock
 * offset. An absent or 'indefinite' begin gives null. A clock value that fails to parse also gives
 * null, after an unsupported_rule error is dispatched.
 */
package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Represents a parsed "begin" rule. (The begin rule sets up a "trigger" that
 * causes the associated element to begin.)
 * 
 */
public abstract class BeginRule {
    public static final BeginRule parseBegin(Element myItem, ConverterBase converter) {
	String tagName = myItem.getTagName();
	String id = myItem.getAttribute("id");

	BeginRule beginRule = null;

	String begin = AttributeUtils.getAttributeOrNull(myItem, "begin");
	if (begin != null) {
	    // Trimming first means a trailing space cannot stop the endsWith checks below from
	    // matching.
	    begin = begin.trim();
	    if (begin.equals("indefinite")) {
		return beginRule;
	    }
	    // verify that an ID-prefixed begin rule at least has
	    // a valid ID
	    else if (begin.endsWith("end") || begin.endsWith("focusin")
		    || begin.endsWith("focusout") || begin.endsWith("activate")) {
		// For 'c1.activate' the prefix 'c1' must be an ID the converter has visited. A value with
		// no dot, such as 'activate', skips this check. A failed check is reported, but the rule
		// is still built below.
		int indexOfDot = begin.indexOf(".");
		if (indexOfDot != -1
			&& !converter.hasVisitedId(begin
				.substring(0, indexOfDot))) {
		    converter.reportInvalidAttribute(tagName, id, "begin", begin);
		}
	    }

	    if (begin.endsWith("end")) {
		beginRule = new EndBegin(begin, myItem, converter);
	    } else if (begin.endsWith("focusin")) {
		beginRule = new FocusInBegin(begin, myItem, converter);
	    } else if (begin.endsWith("focusout")) {
		beginRule = new FocusOutBegin(begin, myItem, converter);
	    } else if (begin.endsWith("activate")) {
		beginRule = new ActivateBegin(begin, myItem, converter);
	    } else {
		try {
		    int offset = ClockParser.parseClock(myItem, "begin");
		    beginRule = new OffsetBegin(offset);
		} catch (AttributeException e) {
		    ErrorEvent error = new ErrorEvent(
			    "Unsupported begin rule " + begin,
			    "unsupported_rule", new Object[] { "" + begin,
				    myItem.getTagName(), id, "begin" });

		    converter.dispatchError(error);
		}
	    }
	}
	return beginRule;
    }

    public static final BeginRule createImplicitBegin(String targetId,
	    Element animatingElement, ConverterBase converter) {
       // Listens for activation of targetId, so 'c1' becomes 'c1.activate'.
       return new ImplicitActivateBegin(targetId + ".activate", animatingElement, converter);
    }
}
