/*
 * Element reference bound to the REPEAT event, carrying the repeat count it waits for;
 * TimingParser builds these only with non-negative counts.
 */
package unnamed;

public class RepeatTiming extends ElementRef {

    /**
     * The repeat count this timing refers to.
     */
    private final int repeatCount;

    public RepeatTiming(TimingElement ref, float offset, int repeatCount) {
        super(ref, EventType.REPEAT, offset);
        this.repeatCount = repeatCount;
    }

    public RepeatTiming(String ref, float offset, int repeatCount) {
        super(ref, EventType.REPEAT, offset);
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }
}
