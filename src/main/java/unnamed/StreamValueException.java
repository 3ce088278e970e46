package unnamed;

/**
 * Thrown by a Generator when a value does not fit the range of the field it is written to.
 */
public class StreamValueException extends StructureException {

    /**
     * As a StructureException it is caught by any handler of that class and needs no throws
     * clause.
     */
    private final int value;
    private final int min;
    private final int max;

    /**
     * min and max are inclusive bounds of the field.
     */
    public StreamValueException(String message, int value, int min, int max) {
        super(message);
        this.value = value;
        this.min = min;
        this.max = max;
    }

    /**
     * @return the value that was out of range.
     */
    public int getValue() {
        return value;
    }

    /**
     * @return the smallest value the field holds.
     */
    public int getMin() {
        return min;
    }

    /**
     * @return the largest value the field holds.
     */
    public int getMax() {
        return max;
    }
}
