package unnamed;

public class OutOfRangeException extends RuntimeException {
    private int min;
    private int max;
    private int value;

    /**
     * The message reads "val out of range [min,max]".
     */
    public OutOfRangeException(int min, int max, int val) {
        super(new StringBuffer().append(val).append(" out of range [").append(min).append(",").append(max).append("]").toString());
        this.min = min;
        this.max = max;
        this.value = val;
    }
}
