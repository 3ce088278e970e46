package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A behavior with SMIL timing (dur, repeatCount, repeatDur) and end triggers.
 */
public abstract class TimedBehavior extends Behavior {
    /**
     * A Vector keeps the end triggers in the order they were added. clone gives each copy its own
     * list.
     */
    private List endTriggers = new Vector();

    /**
     * Offset = dur, value = repeatCount (0 = indefinite), end = repeatDur.
     */
    private Duration timing;

    /**
     * @param id the id
     * @param tagName the SVG tag name
     * @param timing the timing, may be null
     */
    public TimedBehavior(String id, String tagName, Duration timing) {
        super(id, tagName);
        this.timing = timing;
    }

    public void addEndTrigger(TimedEvent trigger) {
        endTriggers.add(trigger);
    }

    public int endTriggerCount() {
        return endTriggers.size();
    }

    /**
     * @return an iterator over the end triggers (TimedEvent)
     */
    public Iterator endTriggerIterator() {
        return endTriggers.iterator();
    }

    /**
     * @return the timing, may be null
     */
    public Duration getTiming() {
        return timing;
    }

    public void setTiming(Duration timing) {
        this.timing = timing;
    }

    /**
     * @return dur times repeatCount; unset without timing, with an unset dur or an indefinite
     * repeatCount
     */
    public float getDuration() {
        // An indefinite repeatCount is stored as 0, so it gives unset rather than a duration of
        // zero.
        if (timing == null || Duration.isUnset(timing.getSimpleDuration()) || Duration.isZero(timing.getRepeatCount())) {
            return Duration.unsetValue();
        }
        // For example, a dur of 2.5 with a repeatCount of 4 gives 10.
        return timing.getSimpleDuration() * timing.getRepeatCount();
    }

    /**
     * The copy also has its own end list.
     */
    public Object clone() throws CloneNotSupportedException {
        TimedBehavior back = (TimedBehavior) super.clone();
        // super.clone copies only the list reference, so a new Vector stops triggers added to the
        // copy from reaching this one. The triggers themselves are shared.
        back.endTriggers = new Vector(endTriggers);
        return back;
    }
}
