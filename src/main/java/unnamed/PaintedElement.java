package unnamed;

/**
 * Element with stroke and fill; every setter records its attribute as changed.
 */
public abstract class PaintedElement extends StyledElement implements
        PaintDefaults, FillProvider {

    private StrokeStyle strokeStyle;
    private FillSettings fillSettings;

    public PaintedElement(String name) {
        super(name);

        // Each element owns its own style objects, so later changes are not shared.
        this.strokeStyle = new StrokeStyle();
        this.fillSettings = new FillSettings();
    }

    /**
     * Get the width of the stroke.
     * 
     * @return the width of the stroke.
     */
    public float getStrokeWidth() {
        return strokeStyle.getStrokeWidth();
    }

    /**
     * Set the width of the stroke.
     * 
     * @param strokeWidth The new stroke width to set.
     */
    public void setStrokeWidth(float strokeWidth) {
        strokeStyle.setStrokeWidth(strokeWidth);
        // The second argument false means the attribute is added to the changed set.
        setDirty(SvgAttribute.strokeWidth, false);
    }

    /**
     * Get the value of the linecap property
     * 
     * @return the value of the linecap property
     */
    public LineCap getLinecap() {
        return strokeStyle.getLinecap();
    }

    /**
     * Set the value of the linecap property.
     * 
     * @param linecap the new value of the linecap property.
     */
    public void setLinecap(LineCap linecap) {
        strokeStyle.setLinecap(linecap);
        setDirty(SvgAttribute.strokeLinecap, false);
    }

    /**
     * Get the value of the linejoin style.
     * 
     * @return the value of the linejoin style.
     */
    public LineJoin getLinejoin() {
        return strokeStyle.getLinejoin();
    }

    /**
     * Set the linejoin value.
     * 
     * @param linejoin the new linejoin value.
     */
    public void setLinejoin(LineJoin linejoin) {
        strokeStyle.setLinejoin(linejoin);
        setDirty(SvgAttribute.strokeLinejoin, false);
    }

    /**
     * Get the miter limit used by the stroke. This value is used
     * when linejoin is set to miter.
     * 
     * @return the miter limit
     */
    public float getMiterLimit() {
        return strokeStyle.getMiterLimit();
    }

    /**
     * Set the miter limit. The miter limit must be used when the
     * linejoin property is set to miter.
     * 
     * @param miterLimit the new miter limit
     */
    public void setMiterLimit(float miterLimit) {
        strokeStyle.setMiterLimit(miterLimit);
        setDirty(SvgAttribute.strokeMiterlimit, false);
    }

    /**
     * Get the element's stroke. This property defaults to
     * none.
     * 
     * @return the element's stroke
     */
    public Paint getStroke() {
        return strokeStyle.getStroke();
    }

    /**
     * Set the element's stroke.
     * 
     * @param stroke the value of the new stroke.
     */
    public void setStroke(Paint stroke) {
        strokeStyle.setStroke(stroke);
        setDirty(SvgAttribute.stroke, false);
    }

    /**
     * Get the strike opacity. This is a value in the range 0.0 to 1.0 inclusive.
     * This value defaults to 1.0.
     * 
     * @return the stroke opacity
     */
    public float getStrokeOpacity() {
        return strokeStyle.getStrokeOpacity();
    }

    /**
     * Set the opacity of the stroke. The opacity value must be between 0
     * and 1 inclusive.
     * 
     * @param strokeOpacity the new stroke opacity
     * 
     * @throws IllegalArgumentException if the opacity is set to a value lower than
     * 0 or higher than 1.
     */
    public void setStrokeOpacity(float strokeOpacity) {
        // The range check sits in StrokeStyle and throws before the attribute is marked changed.
        strokeStyle.setStrokeOpacity(strokeOpacity);
        setDirty(SvgAttribute.strokeOpacity, false);
    }

    /**
     * Get the paint used to fill this element.
     * 
     * @return the fill paint
     */
    public Paint getFill() {
        return fillSettings.getPaint();
    }

    /**
     * Set the paint used to fill the element.
     * 
     * @param fill the new fill paint.
     */
    public void setFill(Paint fill) {
        fillSettings.setPaint(fill);
        setDirty(SvgAttribute.fill, false);
    }

    /**
     * Get the opacity of the fill. The value must be between 0
     * and 1 inclusive.
     * 
     * @return the opacity value
     */
    public float getFillOpacity() {
        return fillSettings.getOpacity();
    }

    /**
     * Set the opacity of the fill.  The opacity value is restricted to 
     * the range 0 to 1 inclusive.
     * 
     * @param opacity Set the opacity that will be used for the fill paint
     * 
     * @throws IllegalArgumentException if the specified opacity is set to a value 
     * lower than 0 or higher than 1.
     */
    public void setFillOpacity(float opacity) {
        // A value outside 0..1 throws before the attribute is marked changed.
        fillSettings.setOpacity(opacity);
        setDirty(SvgAttribute.fillOpacity, false);
    }
}
