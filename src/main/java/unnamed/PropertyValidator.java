/*
 * Checks and clamps SVG property values held as CssLength. isValid requires a non-null length, a
 * value within the property's range and a unit the property allows. The clamp helpers keep the
 * three opacity properties within 0 to 1 and pass every other property through unchanged.
 */
package unnamed;

/**
 * Enforces range and unit type validation for attributes of SVG properties
 * 
 */
public final class PropertyValidator 
{
    private static boolean isWithinRange(final String property, 
            final CssLength length) {
        
        final double value = length.getValue();
        
        // Widths, heights and radii skip these checks and fall through to the non-negative test at
        // the end.
        if (!property.equals("stroke-width") 
                && !property.equals("r") 
                && !property.equals("rx")
                && !property.equals("ry") 
                && !property.equals("width") 
                && !property.equals("height")) {
            
            // A miter limit must be at least 1 and a font size must be strictly positive, so a
            // font size of 0 fails.
            if (property.equals("stroke-miterlimit")) {
                return (value >= 1.0);
            } else if (property.equals("font-size")) {
                return (value > 0.0);                
            } else if (value != clampOpacity(property, value)) {
                return false;
            } 
            
            // An infinite opacity already fails at the clamp check, so this test mainly rejects
            // infinite values of other properties.
            if (Double.isInfinite(value)) {
                return false;
            }
            
            return true;
        }
        
        // Widths, heights and radii must be non-negative
        
        return (value >= 0.0);
    }
    
    /**
     * Width and height accept no unit or "%", font-size accepts an absolute unit or none, and
     * every other property must be unitless.
     */
    private static boolean hasAllowedUnit(final String property, 
            final CssLength length) {
        
        if (property.equals("width") || property.equals("height")) {
            return length.isUnitless()
                    || length.isPercent();
        } else if (property.equals("font-size")) {
            return length.isAbsolute()
                    || length.isUnitless();
        }
        
        return length.isUnitless();
    }
    
    /**
     * The null check comes first, so a null length returns false instead of throwing.
     */
    public static boolean isValid(final String property,
            final CssLength length) {
        return length != null
                && isWithinRange(property, length)
                && hasAllowedUnit(property, length);
    }
    
    public static boolean isValidNumber(final String property,
            final double value) {
        return isValid(property, new CssLength(value));
    }
    
    /**
     * Lengths that carry a unit are returned unchanged; a unitless "opacity" of 1.4 becomes a new
     * length of 1.0.
     */
    public static CssLength clampIfUnitless(final String property, 
            final CssLength length) {
        if (!length.isUnitless()) {
            return length;
        }
        
        return new CssLength(clampOpacity(property, length.getValue()));
    }
    
    public static float clampFloat(final String property, final float value) {
        return (float)clampOpacity(property, value);
    }
    
    /**
     * Only the three opacity names are clamped: ("opacity", -0.2) gives 0.0, and ("stroke-width",
     * -0.2) is returned as is.
     */
    public static double clampOpacity(final String property,
            final double value) {
        
        if (property.equals("stroke-opacity") 
                || property.equals("fill-opacity")
                || property.equals("opacity")) {
            
            return Math.max(0.0, Math.min(1.0, value));
        }
        
        return value;
    }
}
