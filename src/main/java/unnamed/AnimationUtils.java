/*
 * Subclass of AttributeUtils that adds no members of its own.
 */
package unnamed;

public class AnimationUtils extends AttributeUtils {

    public AnimationUtils() {
    }

}
