/*
 * Holds a rectangle in whole-number coordinates together with its preserveAspectRatio; the
 * constructor delegates to update, so creating and rewriting an instance store the same five
 * fields the same way.
 */
package unnamed;

/**
 * A viewBox rounded to integers, with its preserveAspectRatio.
 */
public class ViewportInfo {
    private int x;
    private int y;
    private int width;
    private int height;
    private PreserveAspectRatio preserveAspectRatio;

    public ViewportInfo(int x, int y, int width, int height, PreserveAspectRatio preserveAspectRatio) {
        update(x, y, width, height, preserveAspectRatio);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public PreserveAspectRatio getPreserveAspectRatio() {
        return preserveAspectRatio;
    }

    /**
     * Replaces every value, in place.
     */
    public void update(int x, int y, int width, int height, PreserveAspectRatio preserveAspectRatio) {
        // No value is checked, so a negative width or height, or a null preserveAspectRatio, is
        // stored as given.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.preserveAspectRatio = preserveAspectRatio;
    }
}
