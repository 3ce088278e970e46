package unnamed;

import java.awt.Point;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Static parsers for SVG attribute values: clock values, transform lists, point lists and links.
 */
public class ClockParser {

    private static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";

    /**
     * SMIL clock value: [hh:]mm:ss[.f] (groups 1-3), or a number with an optional metric h, min,
     * s or ms (groups 4-5).
     */
    private static final Pattern CLOCK = Pattern.compile(
            "(?:(\\d+):)?([0-5]\\d):([0-5]\\d(?:\\.\\d+)?)|(\\d*\\.?\\d+)(h|min|s|ms)?");

    /** One transform of a list, with the separators before it: name (group 1) and numbers (2). */
    private static final Pattern TRANSFORM = Pattern.compile("[\\s,]*(\\w+)\\s*\\(([^)]*)\\)");

    private ClockParser() {
    }

    /**
     * Parses a SMIL clock value without sign; a bare number is in seconds. Examples: "2s" = 2000,
     * "500ms" = 500, "1.5min" = 90000, "01:02" = 62000, "00:01:02.5" = 62500.
     * @param value the value; null is invalid.
     * @param attr the attribute the value came from, for the exception.
     * @return the value in milliseconds, rounded.
     * @throws AttributeException if the value is not a clock value or does not fit an int.
     */
    public static int parse(String value, String attr) throws AttributeException {
        // The whole trimmed value must match, so a sign as in "-2s", a space as in "2 s", or a
        // unit such as "sec" fails.
        Matcher m = CLOCK.matcher(value == null ? "" : value.trim());
        if (m.matches()) {
            double ms;
            // Only the clock form sets group 2. Example: "00:01:02.5" gives ((0*60 + 1)*60 +
            // 2.5)*1000 = 62500. Minutes and seconds must be 00 to 59; hours are unbounded.
            if (m.group(2) != null) {
                double hours = m.group(1) == null ? 0 : Double.parseDouble(m.group(1));
                ms = ((hours * 60 + Integer.parseInt(m.group(2))) * 60
                        + Double.parseDouble(m.group(3))) * 1000;
            } else {
                String metric = m.group(5);
                // With no metric the number is in seconds: "5" gives 5000.
                ms = Double.parseDouble(m.group(4)) * ("h".equals(metric) ? 3600000
                        : "min".equals(metric) ? 60000 : "ms".equals(metric) ? 1 : 1000);
            }
            // Values beyond Integer.MAX_VALUE ms, about 24.8 days, are rejected rather than
            // wrapped.
            if (ms <= Integer.MAX_VALUE) {
                return (int) Math.round(ms);
            }
        }
        throw new AttributeException("invalid clock value", attr, value);
    }

    /**
     * Parses the clock value of an attribute; see parse(String, String).
     * @throws AttributeException if the attribute is absent or not a clock value.
     */
    public static int parseClock(Element element, String attr) throws AttributeException {
        return parse(AttributeUtils.getAttributeOrNull(element, attr), attr);
    }

    /**
     * Parses the transform attribute: translate, scale, rotate, skewX, skewY and matrix, separated
     * by commas and/or whitespace.
     * @return an ArrayList of AnimValue in source order, or null if there is no transform.
     * @throws AttributeException if the list is malformed.
     */
    public static List parseTransforms(Element element) throws AttributeException {
        String value = AttributeUtils.getAttributeOrNull(element, "transform");
        if (value == null) {
            return null;
        }
        ArrayList transforms = new ArrayList();
        String s = value.trim();
        Matcher m = TRANSFORM.matcher(s);
        try {
            // Each match must start where the last one ended, so no text is skipped; the pattern
            // takes the separators before each transform.
            for (int pos = 0; pos < s.length(); pos = m.end()) {
                // A trailing comma or any other leftover text fails here. A value that trims to
                // nothing gives an empty list, not null.
                if (!m.find(pos) || m.start() != pos) {
                    throw new ParseException("unexpected text", pos);
                }
                String name = m.group(1);
                TransformType type = "matrix".equals(name)
                        ? TransformType.MATRIX : TransformType.fromString(name);
                if (type == null) {
                    throw new ParseException("unknown transform " + name, m.start(1));
                }
                transforms.add(AnimValue.parse(type, m.group(2)));
            }
        } catch (ParseException e) {
            // A bad structure and a bad argument list both end up as one AttributeException for
            // "transform".
            throw new AttributeException("invalid transform: " + e.getMessage(), "transform",
                    value);
        }
        return transforms;
    }

    /**
     * Parses a points list "x,y x,y ...", separated by commas and/or whitespace.
     * @return the points with each value rounded; none for null or blank input.
     * @throws AttributeException for an odd count of numbers or a bad number.
     */
    public static Point[] parsePoints(String s) throws AttributeException {
        if (s == null || s.trim().length() == 0) {
            return new Point[0];
        }
        double[] v;
        try {
            v = AnimValue.parseNumbers(s);
        } catch (NumberFormatException e) {
            throw new AttributeException("invalid number in points", "points", s);
        }
        // Example: "1,2 3.6,4" gives (1,2) and (4,4); "1,2,3" is rejected.
        if (v.length % 2 != 0) {
            throw new AttributeException("odd number of coordinates in points", "points", s);
        }
        Point[] points = new Point[v.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point((int) Math.round(v[2 * i]), (int) Math.round(v[2 * i + 1]));
        }
        return points;
    }

    /**
     * @return the xlink:href value, or null if it is absent or empty.
     */
    public static String getHref(Element element) {
        return AttributeUtils.getAttributeNSOrNull(element, XLINK_NAMESPACE, "href");
    }

    /**
     * Parses the patternTransform attribute with the grammar of parseTransforms.
     * @return an ArrayList of AnimValue in source order, or null if there is no patternTransform.
     * @throws AttributeException if the list is malformed.
     */
    public static List parsePatternTransform(Element element) throws AttributeException {
        String value = AttributeUtils.getAttributeOrNull(element, "patternTransform");
        if (value == null) {
            return null;
        }
        // A shallow copy carries the value as its transform, so the pattern itself is unchanged.
        Element copy = (Element) element.cloneNode(false);
        copy.setAttribute("transform", value);
        try {
            return parseTransforms(copy);
        } catch (AttributeException e) {
            // Reported under patternTransform, because the copy carried the value as its
            // transform.
            throw new AttributeException(e.getMessage(), "patternTransform", value);
        }
    }

    /**
     * @return false if the visibility attribute is "hidden"; true if it is "visible", "inherit"
     *         or absent.
     * @throws AttributeException for any other value.
     */
    public static boolean parseVisible(Element element) throws AttributeException {
        // getAttribute gives "" for an absent attribute, so absence reads as visible. The match is
        // case-sensitive, so "Hidden" throws.
        String value = element.getAttribute("visibility").trim();
        if (value.equals("hidden")) {
            return false;
        }
        if (value.length() > 0 && !value.equals("visible") && !value.equals("inherit")) {
            throw new AttributeException("unrecognized value of visibility: " + value,
                    "visibility", value);
        }
        return true;
    }

    /**
     * @return whether the element has a transform attribute, that is, whether its shape is
     *         affected by a transform.
     */
    public static boolean parseTransformed(Element element) {
        return AttributeUtils.getAttributeOrNull(element, "transform") != null;
    }

    /**
     * Reads a point from an attribute: "x[,y]" (y defaults to 0), or for "transform" the sum of
     * the translations in the list (other transforms are skipped).
     * @return the point with each value rounded; (0,0) if the attribute is absent.
     * @throws AttributeException if the value is malformed.
     */
    public static Point parseElementPoint(Element element, String attr) throws AttributeException {
        double x = 0;
        double y = 0;
        if (attr.equals("transform")) {
            List transforms = parseTransforms(element);
            // Example: "translate(10,20) scale(2) translate(5)" gives (15,20); the scale does not
            // alter the sum.
            for (int i = 0; transforms != null && i < transforms.size(); i++) {
                AnimValue t = (AnimValue) transforms.get(i);
                if (t.getType() == TransformType.TRANSLATE) {
                    x += ((PairValue) t).getX();
                    y += ((PairValue) t).getY();
                }
            }
        } else {
            String value = AttributeUtils.getAttributeOrNull(element, attr);
            if (value != null) {
                double[] v;
                try {
                    v = AnimValue.parseNumbers(value);
                } catch (NumberFormatException e) {
                    throw new AttributeException("invalid number in point", attr, value);
                }
                // A blank value already fails in parseNumbers, so v holds at least one number
                // here.
                if (v.length > 2) {
                    throw new AttributeException("too many numbers in point", attr, value);
                }
                x = v[0];
                y = v.length == 2 ? v[1] : 0;
            }
        }
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        return new Point((int) Math.round(x), (int) Math.round(y));
    }
}
