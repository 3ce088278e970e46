/*
 * Maps the four text-rendering keywords to fixed shared instances. parse returns the matching
 * constant, or null for null or any other text, and applyTextRendering in the converter reports
 * that null as an invalid value.
 */
package unnamed;

public class TextRendering {

    /** text-rendering type auto */
    public static final TextRendering auto =
            new TextRendering("auto");

    /**
     * text-rendering type optimize speed
     */
    public static final TextRendering optimizeSpeed =
            new TextRendering("optimizeSpeed");

    /** text-rendering type optimize legibility */
    public static final TextRendering optimizeLegibility =
            new TextRendering("optimizeLegibility");

    /** text-rendering type geometric precision */
    public static final TextRendering geometricPrecision =
            new TextRendering("geometricPrecision");

    private final String value;

    /**
     * Private, so the four constants are the only instances and they can be compared by identity.
     */
    private TextRendering(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "optimizelegibility" or a value with surrounding
     * spaces yields null instead of a constant.
     */
    public static TextRendering parse(String value) {
        TextRendering result = null;
        if (value != null) {
            if (value.equals("auto")) {
                result = auto;
            } else if (value.equals("optimizeSpeed")) {
                result = optimizeSpeed;
            } else if (value.equals("optimizeLegibility")) {
                result = optimizeLegibility;
            } else if (value.equals("geometricPrecision")) {
                result = geometricPrecision;
            }
        }
        return result;
    }

    /** to ascii */
    public String toString() {
        return value;
    }
}
