/*
 * Turns visibility and display animation values into Boolean values, true when the element shows,
 * and adds them in order through addValue. A values list is split at semicolons, from/to adds two
 * values and to adds one. Every by form is rejected with AttributeException, and paced distance is
 * unsupported. All text goes through parse, which picks its keyword set from getAttribute:
 * visibility keywords, or else display keywords.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Animation of visibility or display, whose values are Boolean: true when the element shows.
 */
public class BooleanAnimation extends AnimationBase {

    /**
     * The display keywords other than "none", as SvgStyle accepts them; each keeps the element
     * displayed.
     */
    private static final List DISPLAY_VALUES = Arrays.asList(new String[] { "inline", "block", "list-item",
            "run-in", "compact", "marker", "table", "inline-table", "table-row-group", "table-header-group",
            "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell",
            "table-caption", "inherit" });

    public BooleanAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, TimingElement element, CalcMode mode) {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, element, mode);
    }

    public BooleanAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, String elementId, CalcMode mode) {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
    }

    public void parseValues(String valueSet) throws AttributeException {
        // StringTokenizer skips empty tokens, so "visible;;hidden" gives two values and an empty
        // string adds none; each token is trimmed later in parse.
        StringTokenizer t = new StringTokenizer(valueSet, ";");
        while (t.hasMoreTokens()) {
            addValue(parse(t.nextToken(), "values"));
        }
    }

    public void setFromTo(String from, String to) throws AttributeException {
        // from is added before to, so the two values keep that order in the animation.
        addValue(parse(from, "from"));
        addValue(parse(to, "to"));
    }

    public void addFromBy(String from, String by) throws AttributeException {
        // Booleans cannot be summed, so from/by is always rejected; the exception names from and
        // its value.
        throw new AttributeException("Cannot use by for boolean attributes", "from", from);
    }

    public void setBy(String by) throws AttributeException {
        throw new AttributeException("Cannot use by for boolean attributes", "by", by);
    }

    public void setTo(String to) throws AttributeException {
        addValue(parse(to, "to"));
    }

    public double distance(int fromIndex, int toIndex) {
        // Paced timing needs a distance between values, which Booleans lack; this throws unchecked
        // rather than AttributeException.
        throw new RuntimeException("Paced times do not make sense for boolean animations");
    }

    /**
     * visibility: "visible" is true, "hidden" and "collapse" are false. display: "none" is false,
     * the other display keywords are true. Anything else is invalid.
     */
    private Boolean parse(String text, String attributeKey) throws AttributeException {
        // Surrounding whitespace is dropped, but matching is case-sensitive, so "Hidden" is
        // invalid.
        String value = text.trim();
        if (getAttribute().equals("visibility")) {
            if (value.equals("visible")) {
                return Boolean.TRUE;
            } else if (value.equals("hidden") || value.equals("collapse")) {
                return Boolean.FALSE;
            }
        } else if (value.equals("none")) {
            return Boolean.FALSE;
        } else if (DISPLAY_VALUES.contains(value)) {
            return Boolean.TRUE;
        }
        // Reached for an unknown keyword of either attribute; attributeKey names where the text
        // came from, such as values, from or to.
        throw new AttributeException("unrecognized value of " + getAttribute() + ": " + value, attributeKey, value);
    }
}
