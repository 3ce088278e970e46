/*
 * Holds the keyframe values of a viewBox animation as parsed ViewBox objects, filling the value
 * list that AnimationBase keeps from a values list, a from/to or from/by pair, or a single by or
 * to. Each setter wraps a parse failure in an AttributeException that names the attribute that
 * failed. distance compares two stored values by index, so it needs values to have been added
 * first.
 */
package unnamed;

import java.util.StringTokenizer;

public class AnimateViewBox extends AnimationBase {

    public AnimateViewBox(String id, String elementName, Duration duration,
            String attribute, boolean fillFreeze, boolean additive,
            boolean accumulate, TimingElement element, CalcMode calcMode) {
        super(id, elementName, duration, attribute, fillFreeze, additive,
                accumulate, element, calcMode);
    }

    public AnimateViewBox(String id, String elementName, Duration duration,
            String attribute, boolean fillFreeze, boolean additive,
            boolean accumulate, String elementRef, CalcMode calcMode) {
        super(id, elementName, duration, attribute, fillFreeze, additive,
                accumulate, elementRef, calcMode);
    }

    /**
     * Splits on ';' and appends one ViewBox per token; a single token yields a single value and no
     * copy is added. A null result from ViewBox.parse and a NumberFormatException are both
     * reported against "values" with the whole string.
     */
    public void parseValues(String value) throws AttributeException {
        StringTokenizer st = new StringTokenizer(value, ";");
        try {
            while (st.hasMoreTokens()) {
                String viewBoxStr = st.nextToken();
                ViewBox vb = ViewBox.parse(viewBoxStr);
                if (vb == null) {
                    throw new AttributeException("invalid viewbox", "values", value);
                }
                addValue(vb);
            }
        } catch (NumberFormatException numExc) {
            throw new AttributeException(numExc.getMessage(), "values", value);
        }
    }

    /**
     * Add the 'from' and 'by' attributes.
     *
     * @param from the from attribute string
     * @param by the by attribute string
     */
    public void addFromBy(String from, String by) throws AttributeException {
        // Both strings are parsed before anything is added, so a failure in either leaves the
        // value list unchanged.
        ViewBox fv;
        ViewBox tv;
        try {
            fv = ViewBox.parse(from);
        } catch (AttributeException e) {
            throw new AttributeException(e.getMessage(), "from", from);

        }
        try {
            tv = ViewBox.parse(by);
        } catch (AttributeException e) {
            throw new AttributeException(e.getMessage(), "by", by);
        }

        // The by value is added to the from value field by field; for example, from (0, 0, 100,
        // 100) and by (10, 10, 50, 50) give an end value of (10, 10, 150, 150).
        double minX = fv.getMinX() + tv.getMinX();
        double minY = fv.getMinY() + tv.getMinY();
        double width = fv.getWidth() + tv.getWidth();
        double height = fv.getHeight() + tv.getHeight();

        ViewBox bv = new ViewBox(minX, minY, width, height);

        // Two values are stored, the start and the computed end, not the raw by value.
        addValue(fv);
        addValue(bv);
    }

    /**
     * Add the 'from' and 'to' attributes.
     *
     * @param from the from attribute string
     * @param to the to attribute string
     */
    public void setFromTo(String from, String to) throws AttributeException {
        // Separate try blocks let the error name whichever of "from" or "to" failed, and no value
        // is added unless both parse.
        ViewBox fv;
        ViewBox tv;

        try {
            fv = ViewBox.parse(from);
        } catch (AttributeException ex) {
            throw new AttributeException(ex.getMessage(), "from", from);
        }

        try {
            tv = ViewBox.parse(to);
        } catch (AttributeException ex) {
            throw new AttributeException(ex.getMessage(), "to", to);
        }

        addValue(fv);
        addValue(tv);
    }

    /**
     * Add the 'by' attribute.
     *
     * @param by the by string
     */
    public void setBy(String by) throws AttributeException {
        try {
            ViewBox vb = ViewBox.parse(by);
            addValue(vb);
        } catch (AttributeException ex) {
            throw new AttributeException(ex.getMessage(), "by", by);
        }
    }

    /**
     * Add the 'to' attribute.
     *
     * @param to the to string
     */
    public void setTo(String to) throws AttributeException {
        try {
            ViewBox vb = ViewBox.parse(to);
            addValue(vb);
        } catch (AttributeException ex) {
            throw new AttributeException(ex.getMessage(), "to", to);
        }
    }

    /**
     * Euclidean distance over all four viewBox fields; for example, (0, 0, 100, 100) to (0, 0,
     * 103, 104) gives sqrt(9 + 16) = 5.
     */
    public double distance(int currFrame, int nextFrame) {
        ViewBox sv = (ViewBox) getValue(currFrame);
        ViewBox ev = (ViewBox) getValue(nextFrame);

        double minXDist = ev.getMinX() - sv.getMinX();
        double minYDist = ev.getMinY() - sv.getMinY();
        double widthDist = ev.getWidth() - sv.getWidth();
        double heightDist = ev.getHeight() - sv.getHeight();

        return Math.sqrt(Math.pow(minXDist, 2) + Math.pow(minYDist, 2)
                + Math.pow(widthDist, 2) + Math.pow(heightDist, 2));
    }
}
