/*
 * Classifies animatable attributes by data type as shared constants, and maps attribute names onto
 * them. The private constructor means only these eight instances exist, so callers compare them by
 * identity. AnimationParser uses fromAttributeName to choose which animation class to build.
 */
package unnamed;

/**
 * Constants that identify the available data types used by animation attributes
 */

public class AttributeType {
    public static final AttributeType BOOLEAN = new AttributeType(
            "boolean");

    public static final AttributeType COLOR = new AttributeType("color");

    public static final AttributeType ENUMERATED = new AttributeType(
            "enumerated");

    public static final AttributeType FONT_SIZE = new AttributeType(
            "fontSize");

    public static final AttributeType NUMERIC = new AttributeType("numeric");

    public static final AttributeType STRING = new AttributeType("string");

    public static final AttributeType TRANSFORM = new AttributeType(
            "transform");

    public static final AttributeType VIEWBOX = new AttributeType(
            "viewbox");

    private String name;

    private AttributeType(String name) {
        this.name = name;
    }

    /**
     * determines the attribute type for a given attribute name
     * 
     * @param attrName
     * @return the attribute type
     */
    public static AttributeType fromAttributeName(String attrName) {
        // Case-sensitive lookup: "stroke-width" gives NUMERIC, "viewport-fill" gives COLOR and an
        // unknown name gives null. attrName must not be null, because equals is called on it.
        // parseAnimation only calls this after isAttributeAnimatable has refused a null name.
        AttributeType rval = null;

        if (attrName.equals("visibility") || attrName.equals("display"))
            rval = AttributeType.BOOLEAN;
        else if (attrName.equals("stroke") || attrName.equals("fill")
                || attrName.equals("viewport-fill")
                || attrName.equals("background-fill"))
            rval = AttributeType.COLOR;
        else if (attrName.equals("font-size"))
            rval = AttributeType.FONT_SIZE;
        else if (attrName.equals("currentChild")
                || attrName.equals("font-family"))
            rval = AttributeType.STRING;
        else if (attrName.equals("font-style") || attrName.equals("font-weight")
                || attrName.equals("image-rendering")
                || attrName.equals("preserveAspectRatio")
                || attrName.equals("stroke-linecap")
                || attrName.equals("stroke-linejoin")
                || attrName.equals("shape-rendering")
                || attrName.equals("text-rendering")
                || attrName.equals("text-decoration")
                || attrName.equals("zoomAndPan"))
            rval = AttributeType.ENUMERATED;
        else if (attrName.equals("cx") || attrName.equals("cy")
                || attrName.equals("dx") || attrName.equals("dy")
                || attrName.equals("fill-opacity") || attrName.equals("height")
                || attrName.equals("opacity") || attrName.equals("r")
                || attrName.equals("rx") || attrName.equals("ry")
                || attrName.equals("stroke-miterlimit")
                || attrName.equals("stroke-opacity")
                || attrName.equals("stroke-width") || attrName.equals("width")
                || attrName.equals("x") || attrName.equals("y"))
            rval = AttributeType.NUMERIC;
        else if (attrName.equals("transform"))
            rval = AttributeType.TRANSFORM;
        else if (attrName.equals("viewBox"))
            rval = AttributeType.VIEWBOX;

        return rval;
    }

    /**
     * Returns the label given at construction, such as "fontSize" for FONT_SIZE.
     */
    public String toString() {
        return this.name;
    }
}
