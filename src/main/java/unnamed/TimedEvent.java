/*
 * Immutable pairing of an EventType with the float time at which it occurs.
 */
package unnamed;

public class TimedEvent {
    private final EventType type;
    private final float time;
    
    
    public TimedEvent(float atTime, EventType tp) {
	time = atTime;
	type = tp;
    }
    
    
    public EventType getType() {
	return type;
    }
    
    
    public float getTime() {
	return time;
    }
    
}
