package unnamed;

import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Animation of a numeric attribute (x, width, r, opacity, ...) whose values are CssLength.
 */
public class LengthAnimation extends AnimationBase {

    public LengthAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, TimingElement element, CalcMode mode) {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, element, mode);
    }

    public LengthAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, String elementId, CalcMode mode) {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
    }

    /**
     * Each semicolon-separated token is one length; empty tokens are skipped.
     */
    public void parseValues(String valueSet) throws AttributeException {
        StringTokenizer t = new StringTokenizer(valueSet, ";");
        while (t.hasMoreTokens()) {
            // Tokens are trimmed, so "10; 20" gives two lengths.
            addValue(parse(t.nextToken().trim(), "values"));
        }
    }

    public void setFromTo(String from, String to) throws AttributeException {
        addValue(parse(from, "from"));
        addValue(parse(to, "to"));
    }

    /**
     * Adds the from value and from + by. The by value is a delta, so it may be out of the
     * attribute's range; its unit must be the from value's unit.
     */
    public void addFromBy(String from, String by) throws AttributeException {
        CssLength fromLength = parse(from, "from");
        try {
            // By is parsed without clamping or a range check, so a delta such as -0.5 is allowed.
            // A unit mismatch throws ArithmeticException before anything is added.
            CssLength toLength = fromLength.add(parseLength(by, "by"));
            addValue(fromLength);
            addValue(toLength);
        } catch (ArithmeticException e) {
            throw new AttributeException(e.getMessage(), "by", by);
        }
    }

    public void setTo(String to) throws AttributeException {
        addValue(parse(to, "to"));
    }

    public void setBy(String by) throws AttributeException {
        // As in addFromBy, a lone by skips the attribute's range check.
        addValue(parseLength(by, "by"));
    }

    /**
     * @return the absolute difference of the two values
     */
    public double distance(int index1, int index2) {
        // Only the numbers are compared. The values are taken to share one unit.
        return Math.abs(((CssLength) getValue(index2)).getValue() - ((CssLength) getValue(index1)).getValue());
    }

    /**
     * Parses a value of the attribute: a unitless opacity is clamped to 0..1, then the value must
     * be valid for the attribute, as for a static attribute value.
     */
    private CssLength parse(String text, String attributeKey) throws AttributeException {
        // Clamping comes before validation, so a unitless opacity of 1.5 becomes 1 and passes
        // instead of being rejected.
        CssLength length = PropertyValidator.clampIfUnitless(getAttribute(), parseLength(text, attributeKey));
        if (!PropertyValidator.isValid(getAttribute(), length)) {
            throw new AttributeException("invalid value", attributeKey, text);
        }
        return length;
    }

    private static CssLength parseLength(String text, String attributeKey) throws AttributeException {
        try {
            // Text is not trimmed here; only parseValues trims its tokens.
            return CssLength.parse(text);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), attributeKey, text);
        }
    }
}
