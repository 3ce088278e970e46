package unnamed;

/**
 * A skewX value: an angle in degrees.
 */
public class SkewXValue extends ScalarValue {

    public SkewXValue(double angle) {
        // The angle is held as the ScalarValue's value, unchanged.
        super(TransformType.SKEW_X, angle);
    }

    public double getAngle() {
        return getValue();
    }
}
