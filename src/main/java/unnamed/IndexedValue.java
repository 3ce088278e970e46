/*
 * Pairs a value with an int position. Equality looks only at the values, so an entry can be found
 * by value alone, whatever its index.
 */
package unnamed;

public class IndexedValue {
    private Object value;
    private int index;

    public IndexedValue(Object obj, int index) {
        this.value = obj;
        this.index = index;
    }

    public Object getValue() {
        return this.value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The other side is unwrapped when it is an IndexedValue, so a wrapper also equals the bare
     * object it holds.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean equal = false;
        Object oval = obj instanceof IndexedValue ? ((IndexedValue) obj).getValue() : obj;
        if (!oval.getClass().isArray() || !getValue().getClass().isArray()) {
            return getValue().equals(oval);
        }
        // Mixed or non-int arrays go through deepEquals, which compares nested contents.
        if (!(oval instanceof int[]) || !(getValue() instanceof int[])) {
            return java.util.Arrays.deepEquals(new Object[] {oval}, new Object[] {getValue()});
        }
        // Two int arrays match when their lengths and all their elements agree, so {1,2} equals
        // {1,2}.
        if (((int[]) oval).length != ((int[]) getValue()).length) {
            return false;
        }
        equal = true;
        for (int i = 0; i < ((int[]) getValue()).length; i++) {
            if (((int[]) oval)[i] != ((int[]) getValue())[i]) {
                return false;
            }
        }
        return equal;
    }
}
