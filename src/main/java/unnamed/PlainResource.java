/*
 * A TimingNode subclass with no members of its own; it inherits all state and behavior.
 */
package unnamed;

public class PlainResource extends TimingNode {

}
