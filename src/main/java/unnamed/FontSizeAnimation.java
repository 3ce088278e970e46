package unnamed;

import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Animation of font-size, whose values are CssLength in pt, px, cm or mm.
 */
public class FontSizeAnimation extends AnimationBase {

    public FontSizeAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, TimingElement element, CalcMode mode) {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, element, mode);
    }

    public FontSizeAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, String elementId, CalcMode mode) {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
    }

    public void parseValues(String valueSet) throws AttributeException {
        // Tokens are passed as they stand. StringTokenizer yields no empty token between
        // consecutive semicolons.
        StringTokenizer t = new StringTokenizer(valueSet, ";");
        while (t.hasMoreTokens()) {
            addValue(parse(t.nextToken(), "values"));
        }
    }

    public void setFromTo(String from, String to) throws AttributeException {
        addValue(parse(from, "from"));
        addValue(parse(to, "to"));
    }

    /**
     * Adds the from value and from + by; the by unit must be the from value's unit.
     */
    public void addFromBy(String from, String by) throws AttributeException {
        // From is parsed first, so a bad from is reported before a bad by.
        CssLength fromLength = parse(from, "from");
        try {
            // When the units differ, add throws ArithmeticException before either value is added,
            // so from is never stored without its end value.
            CssLength toLength = fromLength.add(parseDelta(by));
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
        // A lone by is stored as the delta itself.
        addValue(parseDelta(by));
    }

    /**
     * @return the absolute difference of the two values
     */
    public double distance(int index1, int index2) {
        // Only the numbers are compared. The values are taken to share one unit.
        return Math.abs(((CssLength) getValue(index2)).getValue() - ((CssLength) getValue(index1)).getValue());
    }

    /**
     * Parses a font size as a static font-size is parsed: named sizes in pt, a bare number in px.
     */
    private static CssLength parse(String text, String attributeKey) throws AttributeException {
        try {
            // Named sizes and bare numbers follow the static font-size rules.
            return FontAttributes.parseFontSize(text);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), attributeKey, text);
        }
    }

    /**
     * Parses a by value. It is a delta, so it may be 0 or negative, but its unit must be one the
     * encoder knows; a bare number is in px.
     */
    private static CssLength parseDelta(String by) throws AttributeException {
        try {
            CssLength length = CssLength.parse(by.trim());
            // A bare number is taken as px, so "2" becomes 2px.
            if (length.isUnitless()) {
                return new CssLength(length.getValue(), "px");
            } else if (!length.isAbsolute()) {
                // This is not a ParseException, so it passes the catch below unchanged.
                throw new AttributeException("invalid value", "by", by);
            }
            return length;
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "by", by);
        }
    }
}
