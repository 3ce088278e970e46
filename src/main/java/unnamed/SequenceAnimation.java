/*
 * Sequential timing container tagged "seq" whose duration cannot be read directly: getDuration
 * always throws a RuntimeException.
 */
package unnamed;

/**
 * <code>SequenceAnimation</code> is a sequential timing container.
 */
public class SequenceAnimation extends TimingContainer2 {

    public SequenceAnimation(String id, Duration duration) {
        super(id, "seq", duration);
    }

	@Override
	public float getDuration() {
		throw new RuntimeException("Please emulate the sequence first, and check the duration of the ghost animation that is returned instead.");
	}
    
    
}
