package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <code>PropertyAnimation</code> specifies animation of SVG properties
 */
public class PropertyAnimation extends AnimationBase
{

    /**
     * Values that could not be parsed, mapped to the name of the animation
     * attribute they came from.
     */
    private Map stringValues = new HashMap();

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute The name of the attribute getting modified.
     * @param element The element to be animated.
     */
    public PropertyAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, TimingElement element, CalcMode mode)
    {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, element, mode);
    }

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute Name of attribute to be animated.
     * @param elementId The element to be animated.
     */
    public PropertyAnimation(String id, String elementName, Duration duration, String attribute, boolean fillFreeze,
            boolean additive, boolean accumulate, String elementId, CalcMode mode)
    {
        super(id, elementName, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
    }

    public void parseValues(String valueSet) throws AttributeException
    {
        StringTokenizer t = new StringTokenizer(valueSet, ";");
        // The unparsed-value map is reset on each parse, so it reflects only the latest values, to
        // or from-to call.
        stringValues.clear();
        while (t.hasMoreTokens())
        {
            addValue(parseAttributeValue(t.nextToken().trim(), "values"));
        }
    }

    public Map getExtraAttributes()
    {
        // This returns the live map, not a copy, so later parse calls change what callers hold.
        return stringValues;
    }

    public void addFromBy(String from, String by) throws AttributeException
    {
        throw new AttributeException("Cannot use by for string attributes", "from", from);
    }

    public void setFromTo(String from, String to) throws AttributeException
    {
        stringValues.clear();
        // Both values are added even when they do not parse, in which case a null is stored in the
        // value list.
        addValue(parseAttributeValue(from.trim(), "from"));
        addValue(parseAttributeValue(to.trim(), "to"));
    }

    public void setBy(String by) throws AttributeException
    {
        throw new AttributeException("Cannot use by for string attributes", "by", by);
    }

    public void setTo(String to) throws AttributeException
    {
        stringValues.clear();
        addValue(parseAttributeValue(to.trim(), "to"));
    }

    /**
     * Returns a clone of the current animation with its own copy of the
     * extra attribute map.
     *
     * @return A cloned copy of this animation.
     */
    public Object clone() throws CloneNotSupportedException
    {
        PropertyAnimation back = (PropertyAnimation) super.clone();
        // The map gets its own copy so that parsing on the clone does not clear or fill this
        // animation's map.
        back.stringValues = new HashMap(stringValues);
        return back;
    }

    public double distance(int fromIndex, int toIndex)
    {
        throw new RuntimeException("Paced times do not make sense for string animations");
    }

    private Object parseAttributeValue(String attributeValue, String keyValueName) 
        throws AttributeException 
    {
        Object result = null;
        String curAttribute = getAttribute();

        // Only the listed attribute names get typed parsing. Any other attribute yields null, and
        // the raw text is recorded below.
        if(curAttribute.equals("font-style")){
            result = FontStyle.parse(attributeValue);
        } else if(curAttribute.equals("font-weight")){
            result = FontWeight.parse(attributeValue);
        } else if(curAttribute.equals("image-rendering")){
            result = ImageRendering.parse(attributeValue);
        } else if(curAttribute.equals("preserveAspectRatio")){
            result = PreserveAspectRatio.parse(attributeValue);
        } else if(curAttribute.equals("shape-rendering")){
            result = ShapeRendering.parse(attributeValue);
        } else if(curAttribute.equals("stroke-linecap")){
            result = LineCap.parse(attributeValue);
        } else if(curAttribute.equals("stroke-linejoin")){
            result = LineJoin.parse(attributeValue);
        } else if(curAttribute.equals("text-decoration")){
            result = TextDecoration.parse(attributeValue);
        } else if(curAttribute.equals("text-rendering")){
            result = TextRendering.parse(attributeValue);
        } 

        //Keep values that could not be parsed in a separate Map,
        //together with the name of the attribute they came from.
        if (result == null){
            // The raw value is the key, so two identical unparsed values collapse into one entry,
            // and the later attribute name wins.
            stringValues.put(attributeValue, keyValueName);
        }

        return result;
    }

}
