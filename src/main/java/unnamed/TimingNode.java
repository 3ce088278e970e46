package unnamed;

/**
 * A node in the timing tree; knows its parent container.
 *
 */
public abstract class TimingNode implements Titled {
	/**
	 * Set by TimingContainer.addChild; null for the root.
	 */
	public TimingContainer parent = null;
}
