package unnamed;

/**
 * A transform value that is one number, such as a skew angle.
 */
public class ScalarValue extends AnimValue {

    public ScalarValue(TransformType type, double value) {
        // A single value that was always given, so givenCount is 1.
        super(type, new double[] { value }, 1);
    }

    /**
     * For subclasses whose expanded form holds more than the scalar, which comes first.
     */
    protected ScalarValue(TransformType type, double[] values, int givenCount) {
        // values[0] must be the scalar, since getValue reads index 0.
        super(type, values, givenCount);
    }

    public double getValue() {
        return get(0);
    }
}
