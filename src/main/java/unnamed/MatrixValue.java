package unnamed;

/**
 * A matrix(a, b, c, d, e, f) transform value.
 */
public class MatrixValue extends AnimValue {

    /**
     * @param values the six numbers a to f.
     */
    public MatrixValue(double[] values) {
        // All six numbers count as given. Indices 0 to 5 are a to f, and e and f are the
        // translation.
        super(TransformType.MATRIX, values, 6);
    }

    public double getA() {
        return get(0);
    }

    public double getB() {
        return get(1);
    }

    public double getC() {
        return get(2);
    }

    public double getD() {
        return get(3);
    }

    public double getE() {
        return get(4);
    }

    public double getF() {
        return get(5);
    }
}
