package unnamed;

import java.util.ArrayList;

/**
 * A timing node that animates its (PathData, Opcode) entries through values at key times.
 */
public class KeyframeAnimation extends TimingNode {

    /** entries contains (PathData, Opcode) pairs */
    private ArrayList entries;
    /**
     * Counts only entries with a non-null key, so it can be one less than entries.size().
     */
    private int entryCount;
    private int repeatCount;
    private int minSamples;
    private int[] keyTimes;
    private double[] values;
    private int[] keyOffsets;
    /** flag for additive content */
    private boolean additive;
    private byte calcMode;
    private int initialDelay;
    private int minorStep;
    private int majorStep;
    private boolean nullEntry;

    /**
     * Equality and hashCode tolerate a null key and type.
     */
    private final class Entry {

        public final PathData key;
        public final Opcode type;

        private Entry(PathData key, Opcode type) {
            this.key = key;
            this.type = type;
        }

        public boolean equals(Object o) {
            if (o instanceof Entry) {
                Entry entry = (Entry)o;
                return ((key == null ? entry.key == null : key.equals(entry.key))
                        && this.type == entry.type);
            }
            return false;
        }

        public int hashCode() {
            int hash = 0;
            if (key != null) {
                hash += key.hashCode();
            }
            if (type != null) {
                hash += type.hashCode();
            }
            return hash;
        }
    }

    public KeyframeAnimation() {
        entries = new ArrayList();
        // These three defaults are set again by the keyTimes constructor.
        initialDelay = 20;
        minorStep = 10;
        majorStep = 10;
    }

    /**
     * KeyframeAnimation constructor with specified key times and values.
     * The first entry of the entry list is reserved and starts out as null.
     */
    public KeyframeAnimation(int[] keyTimes, double[] values) {
        this();
        setCalcMode((byte) 20);
        // Reserves slot 0 so addEntry can set it rather than insert.
        addNullEntry();
        setRepeatCount(1);
        setMinSamples(4);
        // Must run before setValues, since the value-count check reads keyTimes.
        setKeyTimes(keyTimes);
        setValues(values);
        setAdditive(true);
        initialDelay = 20;
        minorStep = 10;
        majorStep = 10;
    }

    //##################### calcMode #####################

    public byte getCalcMode() {
        return calcMode;
    }

    /**
     * Only 10, 20 and 30 are accepted; anything else throws and leaves the current mode unchanged.
     */
    public void setCalcMode(byte calcMode) {
        switch (calcMode) {
            case 10:
            case 20:
            case 30: this.calcMode = calcMode;
                     break;
            default: throw new IllegalArgumentException(calcMode + " is not valid. (13)");
        }
    }

    //################## PathData and property entries ###################

    public PathData getFirstKey() {
        return getKey(0);
    }

    /**
     * The reserved slot, while still empty, gives a null key and type.
     */
    public PathData getKey(int entryIndex) {
        Entry entry = (Entry)entries.get(entryIndex);
        return entry == null ? null : entry.key;
    }

    public Opcode getType(int entryIndex) {
        Entry entry = (Entry)entries.get(entryIndex);
        return entry == null ? null : entry.type;
    }

    public int getTypeCode(int entryIndex) {
        Entry entry = (Entry)entries.get(entryIndex);
        return entry.type.getCode();
    }

    /**
     * Add a null PathData entry to the first entry of the key list.
     */
    public void addNullEntry() {
        entries.add(0, null);
    }

    /**
     * With entryCount 0 the first keyed entry overwrites slot 0; later ones are appended. A null
     * key always overwrites slot 0. Slot 0 is reserved first if the list is empty (no-argument
     * constructor, or every entry removed).
     */
    public void addEntry(PathData key, Opcode type) {
        if (key == null) {
            nullEntry = true;
        }
        if (entries.isEmpty()) {
            addNullEntry();
        }

        if (key != null) {
            if (entryCount == 0) { // location 0 has been created with the null one.
                entries.set(0, new Entry(key, type));
            }
            else {
                entries.add(new Entry(key, type));
            }
            ++entryCount;
        }
        else {
            entries.set(0, new Entry(null, type));
        }
    }

    /**
     * Removal does not restore the reserved slot; addEntry reserves it again once the list is
     * empty. entryCount drops only for a keyed entry, as only those are counted.
     */
    public void removeEntry(PathData key, Opcode type) {
        Entry entry = new Entry(key, type);
        int index = entries.indexOf(entry);
        if (index >= 0) {
            entries.remove(index);
            if (key != null) {
                --entryCount;
            }
        }
    }

    public boolean isNullEntry() {
        return nullEntry;
    }

    public int getEntryCount() {
        return entryCount;
    }

    //################# repeatCount ##################

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int rc) throws IllegalArgumentException {
        if (rc >= 0) {
            repeatCount = rc;
        } else {
            throw new IllegalArgumentException("repeatCount " + rc + "must be non-negative. (16)");
        }
    }

    //################## minSamples #################

    /**
     * minSamples is required to be at least 4.
     */
    public void setMinSamples(int minimum) throws IllegalArgumentException {
        if (minimum >= 4) {
            minSamples = minimum;
        } else {
            throw new IllegalArgumentException(minimum + " is less than " + 4 + ". (17)");
        }
    }

    //################ keyTime ################

    public int[] getKeyTimes() {
        return keyTimes;
    }

    /**
     * At least two keytimes must be specified. The first keytime must have the
     * value 0. Subsequent keytimes must not decrease.
     */
    public void setKeyTimes(int[] keyTimes) throws IllegalArgumentException {
        if (keyTimes == null) {
            throw new IllegalArgumentException("keyTimes must be non-null. (18)");
        }
        if (keyTimes.length < 2) {
            throw new IllegalArgumentException("a minimum of 2 keytimes must be specified. (19)");
        }
        if (keyTimes[0] != 0) {
            throw new IllegalArgumentException("first keytime must be 0. (20)");
        }
        for (int i = 1; i < keyTimes.length; ++i) {
            if (keyTimes[i] < keyTimes[i-1]) {
                throw new IllegalArgumentException("keytimes must be strictly increasing. (21)");
            }
        }
        this.keyTimes = keyTimes;
    }

    //################ value ###################

    /**
     * This is the interpolating value array.
     */
    public double[] getValues() {
        return values;
    }

    /**
     * The number of values must match one of the following conditions:
     * (a) It matches the number of keyTimes,
     * (b) It is two, three or four times the number of keyTimes,
     * (c) It is one to four times (the number of keyTimes - 1)
     */
    public void setValues(double[] values) throws IllegalArgumentException {
        double[] previous = this.values;
        if (values != null) {
            this.values = values;
        } else {
            throw new IllegalArgumentException("key values can not be null. (22)");
        }
        if (values.length == keyTimes.length ||
            values.length == keyTimes.length * 2 ||
            values.length == keyTimes.length * 3 ||
            values.length == keyTimes.length * 4 ||
            hasInterpolatedValues()) {
            // ok
        } else {
            // A failed call keeps the values set before it.
            this.values = previous;
            throw new IllegalArgumentException(
                "number of values must either match, double or triple the number of keyTimes. (23)");
        }
    }

    /**
     * Return true if the number of values is one to four times (keyTimes - 1)
     * but not one to four times the number of keyTimes.
     */
    public boolean hasInterpolatedValues() {
        boolean answer = false;
        if (values.length == keyTimes.length - 1 ||
            values.length == 2 * (keyTimes.length - 1) ||
            values.length == 3 * (keyTimes.length - 1) ||
            values.length == 4 * (keyTimes.length - 1)) {
            if (values.length == keyTimes.length ||
                values.length == 2 * keyTimes.length ||
                values.length == 3 * keyTimes.length ||
                values.length == 4 * keyTimes.length) {
                answer = false;
            } else {
                answer = true;
            }
        }
        return answer;
    }

    public void setKeyOffsets(int[] offsets) {
        keyOffsets = offsets;
    }

    public int[] getKeyOffsets() {
        return keyOffsets;
    }

    //#################### additive ######################

    public boolean isAdditive() {
        return additive;
    }

    public void setAdditive(boolean flag) {
        additive = flag;
    }
}
