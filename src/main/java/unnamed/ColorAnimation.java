package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.StringTokenizer;

/**
 * <code>ColorAnimation</code> is used to calculate the changes to an element
 * attribute over the course of a SVG animation involving color values.
 */
public class ColorAnimation extends AnimationBase
{

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute The name of the attribute getting modified.
     * @param fillFreeze If true, the last value is kept when the animation
     * ends.
     * @param additive If true, add the new animation value to the base value
     * instead of replacing it.
     * @param accumulate If true, repeated (looping) animations will accumulate
     * upon themselves.
     * @param element The element to be animated.
     * @param mode Interpolation mode, Discrete or linear.
     */
    public ColorAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze, boolean additive,
            boolean accumulate, TimingElement element, CalcMode mode)
    {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, element, mode);
    }

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute The name of the attribute getting modified.
     * @param fillFreeze If true, the last value is kept when the animation
     * ends.
     * @param additive If true, add the new animation value to the base value
     * instead of replacing it.
     * @param accumulate If true, repeated (looping) animations will accumulate
     * upon themselves.
     * @param elementId An element identifier.
     * @param mode Interpolation mode, Discrete or linear.
     */
    public ColorAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze, boolean additive,
            boolean accumulate, String elementId, CalcMode mode)
    {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
    }

    /**
     * Each semicolon-separated token is parsed as one color and appended in order. StringTokenizer
     * skips empty tokens, so "red;;blue" yields two values, and an empty string adds nothing.
     */
    public void parseValues(String valueSet) throws AttributeException
    {
        StringTokenizer t = new StringTokenizer(valueSet, ";");
        try
        {
            while (t.hasMoreTokens())
            {
                addValue(ColorParser.parse(t.nextToken()));
            }
            return;
        }
        catch (ParseException e)
        {
            // A token that fails to parse aborts the whole call. Values already added from earlier
            // tokens stay in the list.
            throw new AttributeException(e.getMessage(), "values", valueSet);
        }
    }

    public void addFromBy(String from, String by) throws AttributeException
    {
        Color fromColor = null, toColor = null, byColor = null;
        try
        {
            // The parse order lets the catch block tell which input failed: fromColor is still
            // null only when "from" itself was rejected.
            fromColor = ColorParser.parse(from);
            byColor = ColorParser.parse(by);
            // The channels are summed and clamped to 255, so 200 + 100 gives 255.
            toColor = new Color(
                    Math.min(255, fromColor.getRed() + byColor.getRed()),
                    Math.min(255, fromColor.getGreen() + byColor.getGreen()),
                    Math.min(255, fromColor.getBlue() + byColor.getBlue()));
            addValue(fromColor);
            addValue(toColor);
            return;
        }
        catch (ParseException e)
        {
            String attr = null, value = null;
            // A non-null fromColor means "from" parsed, so the failure must come from "by".
            if (fromColor == null)
            {
                attr = "from";
                value = from;
            }
            else
            {
                attr = "by";
                value = by;
            }
            throw new AttributeException(e.getMessage(), attr, value);
        }
    }

    public void setFromTo(String from, String to) throws AttributeException
    {
        Color fromColor = null, toColor = null;
        try
        {
            fromColor = ColorParser.parse(from);
            toColor = ColorParser.parse(to);
            addValue(fromColor);
            addValue(toColor);
            return;
        }
        catch (ParseException e)
        {
            String attr = null, value = null;
            // Same rule as in addFromBy: fromColor is still null only when "from" failed,
            // otherwise the error is reported against "to".
            if (fromColor == null)
            {
                attr = "from";
                value = from;
            }
            else
            {
                attr = "to";
                value = to;
            }
            throw new AttributeException(e.getMessage(), attr, value);
        }
    }

    public void setBy(String by) throws AttributeException
    {
        try
        {
            addValue(ColorParser.parse(by));
        }
        catch (ParseException e)
        {
            throw new AttributeException(e.getMessage(), "by", by);
        }
    }

    public void setTo(String to) throws AttributeException
    {
        try
        {
            addValue(ColorParser.parse(to));
        }
        catch (ParseException e)
        {
            throw new AttributeException(e.getMessage(), "to", to);
        }
    }

    /**
     * This is the Euclidean distance in RGB space, ignoring alpha. For example (0,0,0) to (3,4,0)
     * gives 5.0. getPacedKeyTimes relies on it.
     */
    public double distance(int fromIndex, int toIndex)
    {
        Color fromValue = (Color) getValue(fromIndex);
        Color toValue = (Color) getValue(toIndex);
        return Math.sqrt(Math.pow(toValue.getRed() - fromValue.getRed(), 2.0)
                + Math.pow(toValue.getGreen() - fromValue.getGreen(), 2.0)
                + Math.pow(toValue.getBlue() - fromValue.getBlue(), 2.0));
    }
}
