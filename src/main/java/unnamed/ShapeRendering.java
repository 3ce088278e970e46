/*
 * Maps the four shape-rendering keywords to fixed shared instances. parse returns the matching
 * constant, or null for null or any other text, and applyShapeRendering in the converter reports
 * that null as an invalid value.
 */
package unnamed;

public class ShapeRendering {

    /** shape-rendering type auto */
    public static final ShapeRendering auto =
            new ShapeRendering("auto");

    /**
     * shape-rendering type optimize speed
     */
    public static final ShapeRendering optimizeSpeed =
            new ShapeRendering("optimizeSpeed");

    /** shape-rendering type crisp edges */
    public static final ShapeRendering crispEdges =
            new ShapeRendering("crispEdges");

    /** shape-rendering type geometric precision */
    public static final ShapeRendering geometricPrecision =
            new ShapeRendering("geometricPrecision");

    private final String value;

    /**
     * Private, so the four constants are the only instances and they can be compared by identity.
     */
    private ShapeRendering(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "crispedges" or a value with surrounding spaces
     * yields null instead of a constant.
     */
    public static ShapeRendering parse(String sr) {
        ShapeRendering result = null;
        if (sr != null) {
            if (sr.equals("auto")) {
                result = auto;
            } else if (sr.equals("optimizeSpeed")) {
                result = optimizeSpeed;
            } else if (sr.equals("crispEdges")) {
                result = crispEdges;
            } else if (sr.equals("geometricPrecision")) {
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
