/*
 * Represents an ellipse as a centre, kept in the inherited start coordinates, plus two radii that
 * are never negative. Colours, flags and 0–255 alpha values are set through StyledShape. The
 * one-radius constructor delegates to the two-radius one for circles. toPolygon turns the ellipse
 * into a 64-point polygon centred on the origin, and the centre is passed separately as the
 * polygon's start position.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * A representation of an ellipse
 * 
 */
public class EllipseShape extends StyledShape
{    
    private int radiusX;
    private int radiusY;
        
    public EllipseShape(final int cx, final int cy, final int rx, final int ry, 
            final Color strokeColor, final Color fillColor, 
            final boolean isEnabled, final boolean transform, 
            final float strokeOpacity, final float fillOpacity,
            final float groupOpacity) {
        
        setStartX(cx);
        setStartY(cy);
        
        radiusX = rx;
        radiusY = ry;
        
        // Negative radii are set to 0 here as well, so callers that skip their own check still get
        // a valid size.
        if (radiusX < 0) { radiusX = 0; }
        if (radiusY < 0) { radiusY = 0; }
        
        setFillColor(strokeColor);
        setStrokeColor(fillColor);
        setEnabled(isEnabled);
        setTransformed(transform);
        // The opacities convert from 0..1 floats to 0..255 alpha; a value of 1.0 gives 255.
        setStrokeOpacity(toAlpha(strokeOpacity));
        setFillOpacity(toAlpha(fillOpacity));
        setOpacity(toAlpha(groupOpacity));
    }
    
    /**
     * This is the circle form: r is used as both radiusX and radiusY.
     */
    public EllipseShape(final int cx, final int cy, final int r, 
            final Color strokeColor, final Color fillColor, 
            final boolean isEnabled, final boolean transform, 
            final float strokeOpacity, final float fillOpacity, 
            final float groupOpacity) {
        
        this(cx, cy, r, r, strokeColor, fillColor, isEnabled, transform, 
                strokeOpacity, fillOpacity, groupOpacity);
        
    }
    
    public int getRadiusX() {
        return radiusX;
    }
    
    public int getRadiusY() {
        return radiusY;
    }
    
    public PolygonPath toPolygon() {
        // There are 64 points spaced 2π/64 (about 0.098 rad) apart. With radiusX 10 and radiusY 5,
        // i=0 gives (10,0) and i=16 (a quarter turn) gives (0,5), both relative to the centre.
        int nLines = 64;
        double inc = 2.0 * 3.14159265 / nLines;
        Point[] points = new Point[nLines];
        double x = 0;
        double y = 0;
        
        for(int i=0; i < nLines; i++) {
            x = radiusX * Math.cos(inc * i);
            y = radiusY * Math.sin(inc * i);
            points[i] = new Point((int)Math.round(x), (int)Math.round(y));
        }
        
        return new PolygonPath(points, getStartX(), getStartY(), getFillColor(), 
                getStrokeColor(), isEnabled(), isTransformed(), 
                getStrokeOpacity(), getFillOpacity(), getOpacity());
    }
    
}
