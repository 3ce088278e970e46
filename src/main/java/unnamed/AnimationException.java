/*
 * Checked exception for animation errors, optionally wrapping a cause.
 */
package unnamed;

public class AnimationException extends Exception {
    public AnimationException() {
    }

    public AnimationException(Throwable t) {
        super(t);
    }
}
