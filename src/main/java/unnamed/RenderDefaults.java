package unnamed;

/**
 * An interface to describe the possible render states
 * of an SVG element.
 */
public interface RenderDefaults {
    /**
     * All three defaults are null, meaning no value until set.
     */
    public static final TextRendering defaultTextRendering = null;
    public static final ImageRendering defaultImageRendering = null;
    public static final ShapeRendering defaultShapeRendering = null;

    /**
     * Determines if the calling element is visible.
     * 
     * @return true if the element is visible, false otherwise.
     */
    public boolean isVisible();

    /**
     * Determines if the calling element should be displayed.
     * 
     * @return true if the element should be displayed, false otherwise.
     */    
    public boolean isDisplayed();

    public TextRendering getTextRendering();

    public ImageRendering getImageRendering();

    public ShapeRendering getShapeRendering();


}
