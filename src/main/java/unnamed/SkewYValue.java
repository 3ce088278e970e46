package unnamed;

/**
 * A skewY value: an angle in degrees.
 */
public class SkewYValue extends ScalarValue {

    public SkewYValue(double angle) {
        // The angle is held as the ScalarValue's value, unchanged.
        super(TransformType.SKEW_Y, angle);
    }

    public double getAngle() {
        return getValue();
    }
}
