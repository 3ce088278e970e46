/*
 * Unchecked exception whose message reads "12 out of range [0,10]" for min 0, max 10 and value 12.
 */
package unnamed;

public class OutOfRangeException extends RuntimeException {
    private int min;
    private int max;
    private int value;

    public OutOfRangeException(int min, int max, int val) {
        super(val + " out of range [" + min + "," + max + "]");
        this.min = min;
        this.max = max;
        this.value = val;
    }
}
