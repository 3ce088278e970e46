/*
 * Converts floats to integers scaled by 65536, and keeps Vectors whose IndexedValue entries
 * remember a position.
 */
package unnamed;

import java.util.Vector;

public class FixedPointUtil {
    public static int indexOfValue(Vector v, Object value) {
        // The probe's equals ignores indices, so this finds the first entry holding an equal value
        // and returns that entry's stored index rather than its slot.
        int idx = v.indexOf(new IndexedValue(value, -1));
        if (idx == -1) {
            return idx;
        }
        Object val = v.get(idx);
        if (val instanceof IndexedValue) {
            return ((IndexedValue) val).getIndex();
        }
        return idx;
    }

    public static void addIndexed(Vector v, Object value) {
        if (v.contains(value)) {
            return;
        }
        if ((value instanceof IndexedValue) && ((IndexedValue) value).getIndex() == -1) {
            ((IndexedValue) value).setIndex(v.size());
        }
        v.add(value);
    }

    public static int toFixedPoint(float value, boolean isPercentage) {
        if (isPercentage) {
            return toFixedPointRaw(((double) value) / 100.0d);
        }
        // Percentages are divided by 100 and then scaled, so 50 gives 32768. For plain values the
        // shift drops the fraction, so 3.7 gives 242483 >> 16 = 3.
        return toFixedPointRaw((double) value) >> 16;
    }

    private static int toFixedPointRaw(double value) {
        return (int) (65536.0f * value);
    }
}
