package unnamed;

import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * Transform animation whose values are parsed according to the transform type, so the type decides
 * which AnimValue kind every stored value has.
 */
public class AnimateTransform extends AnimationBase {

    public TransformType type;

    public AnimateTransform(String id, String elementName,
            TransformType type, Duration duration, String attribute,
            boolean fillFreeze, boolean additive, boolean accumulate,
            TimingElement element, CalcMode calcMode) {
        super(id, elementName, duration, attribute, fillFreeze, additive,
                accumulate, element, calcMode);

        this.type = type;
    }

    public AnimateTransform(String id, String elementName,
            TransformType type, Duration duration, String attribute,
            boolean fillFreeze, boolean additive, boolean accumulate,
            String elementRef, CalcMode calcMode) {
        super(id, elementName, duration, attribute, fillFreeze, additive,
                accumulate, elementRef, calcMode);

        this.type = type;
    }

    /**
     * Changes how later values are parsed and measured; values already added keep the kind they
     * were parsed with.
     */
    public void setType(TransformType type) {
        this.type = type;
    }

    public TransformType getType() {
        return this.type;
    }

    /**
     * Parse the animation values string
     *
     * @param value animation values string
     */
    public void parseValues(String value) throws AttributeException {

        AnimValue currVal = null;
        StringTokenizer st = new StringTokenizer(value, ";");

        try {
            while (st.hasMoreTokens()) {
                // Each segment is parsed with the current type; a parse failure stops the loop,
                // leaving earlier values already added.
                currVal = AnimValue.parse(type, st.nextToken());
                addValue(currVal);
            }
        } catch (NumberFormatException numExc) {
            throw new AttributeException(numExc.getMessage(), "values", value);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "values", value);
        }

        // Ensure we have atleast two values (parsing construct).  Copy the
        // last value to cover this.
        if (getValueCount() == 1) {
            addValue(currVal);
        }

    }

    /**
     * Add the 'from' and 'by' attributes.
     *
     * @param from the from attribute string
     * @param by the by attribute string
     */
    public void addFromBy(String from, String by) throws AttributeException {
        AnimValue fv;
        AnimValue tv;
        try {
            fv = AnimValue.parse(type, from);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "from", from);

        }
        try {
            tv = AnimValue.parse(type, by);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "by", by);
        }

        // The by value is relative, so the end value is the sum rather than the by value itself.
        AnimValue bv = fv.add(tv);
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
        AnimValue fv = null;
        AnimValue tv = null;
        try {
            fv = AnimValue.parse(type, from);
            tv = AnimValue.parse(type, to);
            addValue(fv);
            addValue(tv);
        } catch (ParseException e) {
            // fv is still null only if 'from' failed, which picks the attribute named in the
            // error.
            String attr = (fv == null) ? "from" : "to";
            String attrVal = (fv == null) ? from : to;
            throw new AttributeException(e.getMessage(), attr, attrVal);
        }
    }

    /**
     * Add the 'by' attribute.
     *
     * @param by the by attribute string
     */
    public void setBy(String by) throws AttributeException {
        try {
            AnimValue v = AnimValue.parse(type, by);
            addValue(v);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "by", by);
        }
    }

    /**
     * Add the 'to' attribute.
     *
     * @param to the to attribute string
     */
    public void setTo(String to) throws AttributeException {
        try {
            AnimValue v = AnimValue.parse(type, to);
            addValue(v);
        } catch (ParseException e) {
            throw new AttributeException(e.getMessage(), "to", to);
        }
    }

    /**
     * Return a measure of distance between the values given the animation
     * mode of this value.
     *
     * @param start start value index
     * @param end end value index
     * @return distance as a double
     * @exception RuntimeException if mode is unknown
     */
    public double distance(int start, int end) {
        double res = 0.0;
        if (type.equals(TransformType.ROTATE)
                || type.equals(TransformType.SKEW_X)
                || type.equals(TransformType.SKEW_Y)) {
            res = scalarDistance(start, end);
        } else if (type.equals(TransformType.TRANSLATE)) {
            res = pointDistance(start, end);
        } else if (type.equals(TransformType.SCALE)) {
            res = pairDistance(start, end);
        } else {
            throw new RuntimeException("Unknown transform type: " + type);
        }

        return res;
    }

    /**
     * Scalar distance - delta between two values
     *
     * @param start start value index
     * @param end end value index
     * @return distance as a double
     */
    private double scalarDistance(int start, int end) {
        ScalarValue s = (ScalarValue) getValue(start);
        ScalarValue e = (ScalarValue) getValue(end);

        double sv = s.getValue();
        double ev = e.getValue();

        return Math.abs(ev - sv);
    }

    /**
     * Point distance - euclidean distance between two points
     *
     * @param start start value index
     * @param end end value index
     * @return distance as a double
     */
    private double pointDistance(int start, int end) {
        PairValue s = (PairValue) getValue(start);
        PairValue e = (PairValue) getValue(end);

        double dx = e.getX() - s.getX();
        double dy = e.getY() - s.getY();

        // For example (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    /**
     * Pair distance - euclidean distance between two x,y pairs
     *
     * @param start start value index
     * @param end end value index
     * @return distance as a double
     */
    private double pairDistance(int start, int end) {
        PairValue s = (PairValue) getValue(start);
        PairValue e = (PairValue) getValue(end);

        double dx = e.getX() - s.getX();
        double dy = e.getY() - s.getY();

        return Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    /**
     * @return the simple duration (dur) of this animation
     */
    public double getSimpleDuration() {
        return getTiming().getSimpleDuration();
    }

    /**
     * Sets the simple duration (dur) of this animation.
     *
     * @param duration The new duration
     */
    public void setDuration(double duration) {
        setTiming(Duration.withSimpleDuration(getTiming(), (float) duration));

    }

    /**
     * Replaces all values; elements are added as given with no parsing or type check.
     */
    public void setValueArray(Object[] values) {
        clearValues();
        for (int i = 0; i < values.length; i++) {
            addValue(values[i]);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
