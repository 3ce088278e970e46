package unnamed;

/**
 * Thrown when the edges of an outline cross so that it cannot be built or split into simple parts.
 */
public class IntersectingEdgesException extends RuntimeException {

    /**
     * Unchecked, with a fixed message that does not name the crossing edges.
     */
    public IntersectingEdgesException() {
        super("intersecting edges");
    }
}
