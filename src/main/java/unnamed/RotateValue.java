package unnamed;

/**
 * A rotate value: an angle in degrees about the centre (cx, cy).
 */
public class RotateValue extends ScalarValue {

    /**
     * @param givenCount 1 when only the angle was written, 3 when the centre was too.
     */
    public RotateValue(double angle, double cx, double cy, int givenCount) {
        // The centre is stored even when it was not written. Example: rotate(30) stores {30, cx,
        // cy} with givenCount 1.
        super(TransformType.ROTATE, new double[] { angle, cx, cy }, givenCount);
    }

    public double getAngle() {
        return getValue();
    }

    public double getCx() {
        return get(1);
    }

    public double getCy() {
        return get(2);
    }
}
