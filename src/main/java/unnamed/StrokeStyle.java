/*
 * Holds the stroke properties of a painted element. The constructor sets width 1, the shared butt
 * cap and miter join, miter limit 4, full opacity, and a base Paint whose type is NONE, so a new
 * stroke paints nothing. Only opacity is range-checked; the other setters store any value given.
 */
package unnamed;

public class StrokeStyle implements PaintDefaults {

    private float strokeWidth;
    private LineCap linecap;
    private LineJoin linejoin;
    private float miterLimit;
    private Paint stroke;
    private float strokeOpacity;

    public StrokeStyle() {

        this.strokeWidth = 1.0f;
        this.linecap = defaultLinecap;
        this.linejoin = defaultLinejoin;
        this.miterLimit = 4.0f;
        this.stroke = new Paint();
        this.strokeOpacity = 1.0f;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public LineCap getLinecap() {
        return linecap;
    }

    public void setLinecap(LineCap linecap) {
        this.linecap = linecap;
    }

    public LineJoin getLinejoin() {
        return linejoin;
    }

    public void setLinejoin(LineJoin linejoin) {
        this.linejoin = linejoin;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public Paint getStroke() {
        return stroke;
    }

    public void setStroke(Paint stroke) {
        this.stroke = stroke;
    }

    public float getStrokeOpacity() {
        return strokeOpacity;
    }

    /**
     * Values outside 0 to 1 throw before assignment, leaving the old opacity in place.
     */
    public void setStrokeOpacity(float strokeOpacity) {
        if (strokeOpacity < 0 || strokeOpacity > 1) {
            throw new IllegalArgumentException("opacity value must be between 0 and 1 inclusive");
        }

        this.strokeOpacity = strokeOpacity;
    }
}
