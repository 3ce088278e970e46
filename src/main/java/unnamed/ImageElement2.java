/*
 * Image element with a position, an href, a width and height that may each be a percentage, and an
 * optional viewport layout. Viewport queries go to the layout when one exists and otherwise return
 * fixed fallbacks. setLayout either creates the layout or updates the one already held.
 */
package unnamed;

public class ImageElement2 extends StyledElement implements Transform, Animatable {
    private String href;
    /**
     * Width and height start at 0 and are not percentages until their setters run.
     */
    private float width;
    private float height;
    private boolean widthIsPercent;
    private boolean heightIsPercent;
    private float x;
    private float y;
    /**
     * May be null from the constructor; hasLayout reports whether one exists.
     */
    private ViewportInfo layout = null;

    public ImageElement2(String name, String href, float x, float y, ViewportInfo layout) {
        super(name);
        this.href = href;
        this.x = x;
        this.y = y;
        this.layout = layout;
    }

    public String getHref() {
        return this.href;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getWidth() {
        return this.width;
    }

    public boolean isWidthPercent() {
        return this.widthIsPercent;
    }

    public float getHeight() {
        return this.height;
    }

    public boolean isHeightPercent() {
        return this.heightIsPercent;
    }

    /**
     * Zero is accepted. Each call replaces both the value and its percent flag, so a later pixel
     * width clears an earlier percent one.
     */
    public void setWidth(float width, boolean isPercentage) {
        if (width < 0.0f) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.widthIsPercent = isPercentage;
    }

    public void setHeight(float height, boolean isPercentage) {
        if (height < 0.0f) {
            throw new IllegalArgumentException();
        }
        this.height = height;
        this.heightIsPercent = isPercentage;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Null when no layout has been given.
     */
    public PreserveAspectRatio getPreserveAspectRatio() {
        if (this.layout != null) {
            return this.layout.getPreserveAspectRatio();
        }
        return null;
    }

    /**
     * Viewport height and width fall back to -1 and the offsets to 0 when no layout is set.
     */
    public int getViewportHeight() {
        if (this.layout != null) {
            return this.layout.getHeight();
        }
        return -1;
    }

    public int getViewportX() {
        if (this.layout != null) {
            return this.layout.getX();
        }
        return 0;
    }

    public int getViewportY() {
        if (this.layout != null) {
            return this.layout.getY();
        }
        return 0;
    }

    public int getViewportWidth() {
        if (this.layout != null) {
            return this.layout.getWidth();
        }
        return -1;
    }

    /**
     * The first call creates the layout. Later calls pass the values to the held object's update
     * instead of replacing it, so a layout given to the constructor is the one updated.
     */
    public void setLayout(int x, int y, int width, int height, PreserveAspectRatio preserveAspectRatio) {
        if (this.layout == null) {
            this.layout = new ViewportInfo(x, y, width, height, preserveAspectRatio);
        } else {
            this.layout.update(x, y, width, height, preserveAspectRatio);
        }
    }

    public boolean hasLayout() {
        return this.layout != null;
    }
}
