package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A model node that acts over time: its begin triggers and restart mode.
 */
public abstract class Behavior extends TimingElement {
    /**
     * Begin triggers in the order added; getTrigger and removeTrigger index into this order.
     */
    private List triggers = new Vector();
    private RestartMode restartMode;

    /**
     * @param name the id
     * @param tagName the SVG tag name
     */
    public Behavior(String name, String tagName) {
        super(name);
        setTagName(tagName);
    }

    /**
     * Appends a begin trigger.
     */
    public void addTrigger(TimedEvent trigger) {
        triggers.add(trigger);
    }

    public int triggerCount() {
        return triggers.size();
    }

    public TimedEvent getTrigger(int index) {
        return (TimedEvent) triggers.get(index);
    }

    public void removeTrigger(int index) {
        triggers.remove(index);
    }

    /**
     * @return an iterator over the begin triggers (TimedEvent)
     */
    public Iterator triggerIterator() {
        return triggers.iterator();
    }

    /**
     * Removes every begin trigger that is the ValueTrigger "indefinite".
     */
    public void removeIndefiniteTrigger() {
        // Removal goes through the iterator, so the list can shrink while it is walked.
        for (Iterator it = triggers.iterator(); it.hasNext();) {
            Object trigger = it.next();
            // The string comparison is exact, so " indefinite" or "INDEFINITE" stays.
            if (trigger instanceof ValueTrigger && "indefinite".equals(((ValueTrigger) trigger).getValue())) {
                it.remove();
            }
        }
    }

    /**
     * Makes this trigger the only begin trigger.
     */
    public void setBegin(TimedEvent trigger) {
        triggers.clear();
        triggers.add(trigger);
    }

    /**
     * @return the restart mode, null if none was given
     */
    public RestartMode getRestartMode() {
        return restartMode;
    }

    /**
     * Sets the restart mode; null means none.
     */
    public void setRestartMode(RestartMode restartMode) {
        this.restartMode = restartMode;
    }

    /**
     * @return the active duration; unset for a behavior without timing
     */
    public float getDuration() {
        // This base gives the unset value whatever triggers are set.
        return Duration.unsetValue();
    }

    /**
     * The copy has its own begin list, so triggers can be removed from it without touching this
     * behavior.
     */
    public Object clone() throws CloneNotSupportedException {
        Behavior back = (Behavior) super.clone();
        back.triggers = new Vector(triggers);
        return back;
    }
}
