/*
 * Represents a rectangle as a size plus a start position, with colours, flags and alpha values
 * kept in StyledShape. Both sizing constructors reject a negative width or height and a shape with
 * neither colour set, by throwing IllegalArgumentException.
 */
package unnamed;

import java.awt.Color;

public class RectangleShape extends StyledShape {
    
    private int width;
    private int height;
    
    public RectangleShape() {}
    
    /**
     * This constructor takes the fill colour before the stroke colour, in the opposite order to
     * EllipseShape's constructors.
     */
    public RectangleShape(final int width, final int height, 
            final Color fillColor, final Color strokeColor, 
            final boolean isEnabled, final boolean transform,
            final float strokeOpacity, final float fillOpacity, 
            final float groupOpacity) throws IllegalArgumentException {
        
        setWidth(width);
        
        setHeight(height);
        
        setFillColor(fillColor);
        setStrokeColor(strokeColor);
        setEnabled(isEnabled);
        setTransformed(transform);
        setStrokeOpacity(toAlpha(strokeOpacity));
        setFillOpacity(toAlpha(fillOpacity));
        setOpacity(toAlpha(groupOpacity));
        // The paint is checked last, so a negative size throws before the colours are examined,
        // and null fill plus null stroke throws here.
        validatePaint("Rectangle");
        
    }
    
    /**
     * The position is set after the delegated constructor, so the other constructor leaves the
     * start at PathData's default of (0, 0).
     */
    public RectangleShape(final int x, final int y, final int width, 
            final int height, final Color fillColor, final Color strokeColor, 
            final boolean isEnabled, final boolean transform, 
            final float strokeOpacity, final float fillOpacity, 
            final float groupOpacity) throws IllegalArgumentException {
        
        this(width, height, fillColor, strokeColor, isEnabled, transform, 
                strokeOpacity, fillOpacity, groupOpacity);
        setStartX(x);
        setStartY(y);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Zero is allowed, and a negative value throws without changing the stored width.
     */
    public void setWidth(final int width) throws IllegalArgumentException {
        if (width >= 0) {
            this.width = width;
        } else {                
            throw new IllegalArgumentException("width must be >= 0. (27)");
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) throws IllegalArgumentException {
        if (height >= 0) {
            this.height = height;
        } else {
            throw new IllegalArgumentException("height must be >= 0. (28)");
        }
    }
}
