package unnamed;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents a CSS length and its unit type
 * 
 */
public class CssLength
{
    private final double value;
       
    private final String unit;
    
    /**
     * Group 1 is the signed number and group 2 is an optional run of letters or "%"; whitespace
     * between them is allowed, so "12 px" parses.
     */
    public static final Pattern VALUE_PATTERN = Pattern.compile
    (
        "(" + PathPatterns.SIGNED_NUMBER + ")" +
        "\\s*" +
        "(" + 
        PathPatterns.nonCapturing(
                        "[a-zA-Z%]+"
                        )
                        + "?" + ")"
    );
    
    /**
     * Creates a new <code>CssLength</code> object with the specified values.
     * 
     * @param aValue The numerical value for this length
     * @param aUnit The unit type for this length
     * @exception NullPointerException Thrown if <code>aUnit</code> is
     *  <code>null</code>
     */
    public CssLength(final double aValue, final String aUnit)
    {
        if (aUnit == null)
        {
            throw new NullPointerException();
        }
        
        value = aValue;
        // Units are stored trimmed, so equality checks on the unit ignore surrounding spaces.
        unit = aUnit.trim();
    }
    
    /**
     * Creates a new <code>CssLength</code> with a unit of "".
     * 
     * @param aValue The numerical value for this length
     */
    public CssLength(final double aValue)
    {
        this(aValue, "");
    }
    
    /**
     * Returns a new <code>CssLength</code> after parsing an SVG
     * length attribute value.
     * 
     * @param str An SVG length attribute value
     * @return A <code>CssLength</code> containing the numerical value of
     *  the length and its unit type
     * @exception ParseException Thrown if <code>str</code> is not
     *  a valid SVG length attribute value
     */
    public static CssLength parse(final String str) throws ParseException
    {
        final Matcher matcher = VALUE_PATTERN.matcher(str.trim());
        
        if (matcher.matches())
        {
            final String number = matcher.group(1);
            // Group 2 is always present when the match succeeds, so an absent unit gives "" rather
            // than null.
            final String unit = matcher.group(2);
            
            try 
            {
                return new CssLength(Double.parseDouble(number), unit);
            }
            catch (NullPointerException ex)
            {
                throw new ParseException(ex.getMessage(), 0);
            }
            catch (NumberFormatException ex) 
            {
                throw new ParseException(ex.getMessage(), 0);
            }
        }
        
        throw new ParseException(
            "token is not a valid unit string", 0
            );
    }
    
    /**
     * @return True if this <code>CssLength</code>'s unit type is an
     *  angle type, false otherwise
     */
    public boolean isAngle()
    {
        return unit.equals("grad") || unit.equals("rad") || unit.equals("deg");
    }
    
    /**
     * @return True if this <code>CssLength</code>'s unit type is an
     *  absolute length type, false otherwise
     */
    public boolean isAbsolute()
    {
        return unit.equals("pt") 
            || unit.equals("px") 
            || unit.equals("cm")
            || unit.equals("mm");
    }
    
    /**
     * @return True if this <code>CssLength</code>'s unit type is a
     *  percentage, false otherwise
     */
    public boolean isPercent()
    {
        return unit.equals("%");
    }
    
    public boolean isUnitless()
    {
        return unit.trim().equals("");   
    }
    
    /**
     * @return The unit type of this <code>CssLength</code>
     */
    public String getUnit()
    {
        return unit;
    }
    
    /**
     * @return The numerical value of this <code>CssLength</code>
     */
    public double getValue()
    {
        return value;
    }
    
    /**
     * Converts a CSS angle measurement to degrees
     * 
     * @param angle The numerical value of the angle to be converted
     * @param unit One of "deg", "rad", and "grad"
     * @return <code>angle</code> in degrees
     * @exception NumberFormatException Thrown if <code>unit</code> is not
     *  an angle unit
     */
    public static double toDegrees(final double angle, final String unit)
        throws NumberFormatException
    {
        if (unit.equals("deg"))
        {
            return angle;
        }
        else if (unit.equals("rad"))
        {
            return Math.toDegrees(angle);
        }
        else if (unit.equals("grad"))
        {    
            // There are 400 gradians in a full turn against 360 degrees, so 100 grad converts to
            // 90 degrees.
            return angle * 0.9;
        }
        else
        {
            throw new NumberFormatException("Cannot convert from the unit " 
                    + unit + " to degrees");
        }
    }
    
    /**
     * @param size The <code>CssLength</code> to add to this one
     * @return The result of adding <code>size</code> to this 
     *  <code>CssLength</code>. 
     * @exception NullPointerException Thrown if <code>size</code> is 
     *  <code>null</code>.
     * @exception ArithmeticException Thrown if the unit of this
     *  <code>CssLength</code> is not equal to the unit of <code>size</code>
     */
    public CssLength add(final CssLength size) 
    {    
        if (size == null) {
            throw new NullPointerException();
        }
        
        // Units must match exactly; "px" plus "" throws instead of converting.
        if (!getUnit().equals(size.getUnit())) {
            throw new ArithmeticException("incompatible units");
        }
        
        return new CssLength(getValue() + size.getValue(), getUnit());
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // For example, 12.0 with "px" prints as "12.0px".
        return String.valueOf(value) + unit;
    }
    
}
