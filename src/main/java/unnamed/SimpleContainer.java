/*
 * Timing container that adds nothing to the behaviour it inherits.
 */
package unnamed;

public class SimpleContainer extends TimingContainer {}
