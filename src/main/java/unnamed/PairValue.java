package unnamed;

/**
 * A transform value of two numbers: a translate (tx, ty), a scale (sx, sy) or a motion point.
 */
public class PairValue extends AnimValue {

    /**
     * A translate by (x, y), both written.
     */
    public PairValue(double x, double y) {
        // Both numbers are written, so givenCount is 2.
        this(TransformType.TRANSLATE, x, y, 2);
    }

    /**
     * @param givenCount 1 when only x was written and y is its default, else 2.
     */
    public PairValue(TransformType type, double x, double y, int givenCount) {
        // Both x and y are always stored; givenCount only records how many were written.
        super(type, new double[] { x, y }, givenCount);
    }

    public double getX() {
        return get(0);
    }

    public double getY() {
        return get(1);
    }
}
