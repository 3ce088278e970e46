package unnamed;

import java.awt.Color;

/**
 * Stores CSS style attributes associated with a shape in addition to
 * SVG drawing commands and associated parameters.
 * 
 * 
 */
public abstract class StyledShape extends PathData {
    
    private int strokeOpacity = 0xff;
    private int fillOpacity = 0xff;
    private Color strokeColor;
    private Color fillColor;
    private boolean transformed = false;
    private boolean visible = true;
    private boolean dashed = false;
    private boolean clipped = false;
    private boolean rounded = false;
    private boolean shadowed = false;
    private boolean locked = false;
    private int strokeWidth = 1;
    // Cap and join codes as produced by StrokeParser (1 to 3)
    private int lineCap = 1; 
    private int lineJoin = 1;
    
    
    /**
     * Tells whether this object has been affected by a transform
     * @return <code>true</code> if this object has been marked as
     *         transformed.
     */
    public boolean isTransformed() {
        return transformed;
    }

    /**
     * Sets whether this object has been affected by a transform.
     * @param transformed   <code>true</code> if this object has been
     *                      transformed, otherwise <code>false</code>.
     */
    public void setTransformed(final boolean transformed) {
        this.transformed = transformed;
    }
    
    public int getStrokeOpacity() {
        return strokeOpacity;
    }
    
    public void setStrokeOpacity(final int opacity) {
        // Above 255 is ignored, leaving the value unchanged. Negative values are stored as given.
        if (opacity <= 255) {
            this.strokeOpacity = opacity;
            super.setDirty(true);
        }
    }
    
    public int getFillOpacity() {
        return fillOpacity;
    }
    
    public void setFillOpacity(final int opacity) {
        if (opacity <= 255) {
            this.fillOpacity = opacity;
            super.setDirty(true);
        }
    }
    
    public Color getStrokeColor() {
        return strokeColor;
    }
    
    public void setStrokeColor(final Color strokeColor) {
        this.strokeColor = strokeColor;
    }
    
    public Color getFillColor() {
        return fillColor;
    }
    
    public void setFillColor(final Color fillColor) {
        this.fillColor = fillColor;
    }
    
    public int getStrokeWidth() {
        return strokeWidth;
    }
    
    public void setStrokeWidth(final int width) throws IllegalArgumentException {
        if (width >= 0) {
            this.strokeWidth = width;
        } else {
            throw new IllegalArgumentException("Width must be a positive number");
        }
    }
    
    public int getLineCap() {
        return lineCap;
    }
    
    /**
     * Values outside 1 to 3 are ignored, keeping the previous cap.
     */
    public void setLineCap(final int cap) {
        if (cap >= 1 
                && cap <= 3 ) {
            this.lineCap = cap;
        }
    }
    
    public int getLineJoin() {
        return lineJoin;
    }
    
    public void setLineJoin(final int join) {
        if (join >= 1 
                && join <= 3) {
            this.lineJoin = join;
        }
    }
    
    public boolean hasStrokeColor() {
        return strokeColor != null;
    }
        
    public boolean hasFillColor() {
        return fillColor != null;
    }
    
    /**
     * Throws rather than returning false when neither colour is set. shapeName is not used.
     */
    public boolean validatePaint(final String shapeName) {
        
        if (!hasFillColor() && !hasStrokeColor()) {
            throw new IllegalArgumentException("Either stroke color or "
                    + "fill color must be specified. (26)");
        }
        
        return true;
    }
}
