package unnamed;

/**
 * A timing container without a repeat count.
 *
 */
public class TimingGroup extends TimingContainer {
}
