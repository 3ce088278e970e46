package unnamed;

/**
 * An interface to describe the possible render states
 * of an SVG element.
 */
public interface RenderDefaults {
    /**
     * All three defaults are null, meaning no value until set.
     */
    public static final TextRendering defaultOverflow = null;
    public static final ImageRendering defaultFontWeight = null;
    public static final ShapeRendering defaultFontStyle = null;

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

    public TextRendering getOverflow();

    public ImageRendering getFontWeight();

    public ShapeRendering getFontStyle();


}
