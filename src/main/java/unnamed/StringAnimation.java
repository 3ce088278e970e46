package unnamed;

import java.util.StringTokenizer;

/**
 * <code>StringAnimation</code> animates attributes with string values.
 */
public class StringAnimation extends AnimationBase
{

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute The name of the attribute getting modified.
     * @param element The element to be animated.
     */
    public StringAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze, boolean additive,
            boolean accumulate, TimingElement element, CalcMode mode)
    {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, element, mode);
    }

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute Name of attribute to be animated.
     * @param elementId An element identifier.
     */
    public StringAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze, boolean additive,
            boolean accumulate, String elementId, CalcMode mode)
    {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
    }

    public void parseValues(String valueSet) throws AttributeException
    {
        StringTokenizer t = new StringTokenizer(valueSet, ";");
        while (t.hasMoreTokens())
        {
            // Tokens are trimmed. StringTokenizer drops empty tokens, but whitespace-only tokens
            // become empty strings.
            addValue(t.nextToken().trim());
        }
    }

    public void addFromBy(String from, String by) throws AttributeException
    {
        // Relative "by" values have no meaning for strings, so from-by animations are rejected and
        // the error is reported against "from".
        throw new AttributeException("Cannot use by for string attributes", "from", from);
    }

    public void setFromTo(String from, String to) throws AttributeException
    {
        // The inputs are not parsed, so any text is accepted; a null argument throws
        // NullPointerException.
        addValue(from.trim());
        addValue(to.trim());
    }

    public void setBy(String by) throws AttributeException
    {
        throw new AttributeException("Cannot use by for string attributes", "by", by);
    }

    public void setTo(String to) throws AttributeException
    {
        addValue(to.trim());
    }

    public double distance(int fromIndex, int toIndex)
    {
        // There is no distance between strings, so paced timing always fails for this type.
        throw new RuntimeException("Paced times do not make sense for string animations");
    }
}
