package unnamed;

/**
 * An element with a viewport: position, size and preserveAspectRatio.
 *
 * <p> Implementations return -1 for the viewport width and height when no viewport is set.
 */
public interface Transform {

    public int getViewportX();
    public int getViewportY();
    public int getViewportWidth();
    public int getViewportHeight();
    /**
     * Path returns null here when it has no viewport.
     */
    public PreserveAspectRatio getPreserveAspectRatio();
}
