package unnamed;

/**
 * An element with a width and a height, each with a flag telling whether it was set.
 */
public interface Animatable {

    /**
     * Returns the current width value of the element.
     *
     * @see #setWidth(float, boolean)
     */
    public float getWidth();
    /**
     * Returns the flag passed with the last setWidth call.
     *
     * @see #setWidth(float, boolean)
     */
    public boolean isWidthPercent();
    /**
     * Sets the width value of the element and whether it was set.
     *
     * @see #getWidth
     * @see #isWidthPercent
     *
     * @throws IllegalArgumentException if the width parameter is negative.
     */
    public void setWidth(float width, boolean isSet);
    /**
     * Returns the current height value of the element.
     *
     * @see #setHeight(float, boolean)
     */
    public float getHeight();
    /**
     * Returns the flag passed with the last setHeight call.
     *
     * @see #setHeight(float, boolean)
     */
    public boolean isHeightPercent();
    /**
     * Sets the height value of the element and whether it was set.
     *
     * @see #getHeight()
     * @see #isHeightPercent()
     *
     * @throws IllegalArgumentException if the height parameter is negative.
     */
    public void setHeight(float height, boolean isSet);

}
