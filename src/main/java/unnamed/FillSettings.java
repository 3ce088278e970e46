package unnamed;

/**
 * Fill settings is a simple struct type that is used
 * to abstract the settings for the elements fill.
 */
public class FillSettings implements FillProvider {

    private Paint paint;
    private float opacity;

    /**
     * The opacity to render the Paint at.  The value is in the range
     * of 0.0 to 1.0 inclusive.
     * 
     * @return the Paint opacity
     */
    public float getOpacity() {
        return opacity;
    }

    /**
     * Set the opacity to apply to this paint when rendering.  The opacity value
     * must be between 0 and 1 inclusive.
     * 
     * @param opacity the Paint opacity
     * 
     * @throws IllegalArgumentException if the opacity is set to a value less than 0 or
     * greater than 1.
     */
    public void setOpacity(float opacity) {
        // The range is inclusive; a failing value leaves the previous opacity.
        if (opacity < 0 || opacity > 1) {
            throw new IllegalArgumentException("opacity value must be between 0 and 1 inclusive");
        }

        this.opacity = opacity;
    }

    /**
     * The paint describing what color(s) the element will be rendered as.
     * 
     * @return the fill paint
     */
    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
