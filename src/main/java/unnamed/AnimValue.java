package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One transform value, such as the numbers of translate(10,20), kept as doubles.
 */
public abstract class AnimValue {

    private final TransformType type;

    /** The expanded form: translate [tx,ty], scale [sx,sy], rotate [a,cx,cy], matrix [a..f]. */
    private final double[] values;

    /** How many of the values were written; the others are defaults. */
    private final int givenCount;

    /**
     * values.length must be at least givenCount, because iterateGiven and add read the first
     * givenCount entries.
     */
    protected AnimValue(TransformType type, double[] values, int givenCount) {
        this.type = type;
        this.values = values;
        this.givenCount = givenCount;
    }

    /**
     * Parses numbers separated by commas and/or whitespace. The count decides the value: translate
     * 1-2 (ty = 0), scale 1-2 (sy = sx), rotate 1 or 3 (cx = cy = 0), skewX 1, skewY 1, matrix 6.
     * @throws ParseException for a bad number, a wrong count, or a null or NONE type.
     */
    public static AnimValue parse(TransformType type, String s) throws ParseException {
        AnimValue value;
        try {
            value = create(type, parseNumbers(s));
        } catch (NumberFormatException e) {
            throw new ParseException("invalid " + type + " value: " + s, 0);
        }
        // create gives null for a count the type does not accept, such as two numbers for rotate.
        if (value == null) {
            throw new ParseException("wrong number of values for " + type + ": " + s, 0);
        }
        return value;
    }

    /**
     * @return the numbers in s, split at commas and/or whitespace.
     * @throws NumberFormatException if a part is not a number, or s is null or blank.
     */
    static double[] parseNumbers(String s) {
        // Example: " 1, 2 " gives [1, 2]. A leading comma leaves an empty first part, which fails
        // to parse, as null or blank input does.
        String[] parts = (s == null ? "" : s).trim().split("[\\s,]+");
        double[] numbers = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Double.parseDouble(parts[i]);
        }
        return numbers;
    }

    /**
     * @return the value of the given type written as v, or null if v has the wrong count.
     */
    private static AnimValue create(TransformType type, double[] v) {
        int n = v.length;
        if ((type == TransformType.TRANSLATE || type == TransformType.SCALE) && n <= 2) {
            // translate(5) expands to (5, 0) and scale(2) to (2, 2).
            double y = n == 2 ? v[1] : type == TransformType.SCALE ? v[0] : 0;
            return new PairValue(type, v[0], y, n);
        } else if (type == TransformType.ROTATE && (n == 1 || n == 3)) {
            // rotate(30) expands to (30, 0, 0) but keeps a given count of 1.
            return n == 3 ? new RotateValue(v[0], v[1], v[2], 3) : new RotateValue(v[0], 0, 0, 1);
        } else if (type == TransformType.SKEW_X && n == 1) {
            return new SkewXValue(v[0]);
        } else if (type == TransformType.SKEW_Y && n == 1) {
            return new SkewYValue(v[0]);
        } else if (type == TransformType.MATRIX && n == 6) {
            return new MatrixValue(v);
        }
        return null;
    }

    public TransformType getType() {
        return type;
    }

    /**
     * Used for from + by.
     * @param other a value of the same type.
     * @return a new value of this type holding the sum of both expanded forms, written with the
     * larger of the two given counts.
     */
    public AnimValue add(AnimValue other) {
        if (other.type != type) {
            throw new IllegalArgumentException("cannot add " + other.type + " to " + type);
        }
        // Example: translate(1) + translate(2,3) = [1,0] + [2,3] = [3,3], given count 2. Both
        // counts are valid for the type, so the larger one is too, and create never returns null
        // here.
        double[] sum = new double[Math.max(givenCount, other.givenCount)];
        for (int i = 0; i < sum.length; i++) {
            sum[i] = values[i] + other.values[i];
        }
        return create(type, sum);
    }

    /** @return how many numbers were written. */
    public int getGivenCount() {
        return givenCount;
    }

    /** @return an Iterator of Double over the numbers as written. */
    public Iterator iterateGiven() {
        return iterate(givenCount);
    }

    /** @return the size of the expanded form. */
    public int getExpandedCount() {
        return values.length;
    }

    /** @return an Iterator of Double over the expanded form. */
    public Iterator iterateExpanded() {
        return iterate(values.length);
    }

    private Iterator iterate(int count) {
        // A fresh list is built on each call, so removing through the iterator leaves the values
        // alone.
        List list = new ArrayList();
        for (int i = 0; i < count; i++) {
            list.add(Double.valueOf(values[i]));
        }
        return list.iterator();
    }

    /** @return the expanded form's value at index i. */
    protected double get(int i) {
        return values[i];
    }
}
