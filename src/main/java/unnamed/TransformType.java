package unnamed;

/**
 * The kind of an SVG transform (translate, scale, rotate, skewX, skewY or matrix).
 */
public class TransformType {

    /*
     * Instances exist only as these constants because the constructor is private, so reference
     * equality identifies a type.
     */
    public static final TransformType TRANSLATE = new TransformType("translate");

    public static final TransformType SCALE = new TransformType("scale");

    public static final TransformType ROTATE = new TransformType("rotate");

    public static final TransformType SKEW_X = new TransformType("skewX");

    public static final TransformType SKEW_Y = new TransformType("skewY");

    public static final TransformType MATRIX = new TransformType("matrix");

    /** No transform type. */
    public static final TransformType NONE = new TransformType("none");

    private final String name;

    /**
     * Private, so the constants below are the only instances and == compares types.
     */
    private TransformType(String name) {
        this.name = name;
    }

    /**
     * Reads the {@code type} attribute of animateTransform, which never takes matrix.
     * @param name the type name, case-sensitive.
     * @return TRANSLATE, SCALE, ROTATE, SKEW_X or SKEW_Y, or null for any other name.
     */
    public static TransformType fromString(String name) {
        // MATRIX and NONE are left out, so "matrix" and "none" both return null.
        TransformType[] types = { TRANSLATE, SCALE, ROTATE, SKEW_X, SKEW_Y };
        for (int i = 0; i < types.length; i++) {
            // The call runs on the constant's name, so a null argument returns null instead of
            // throwing.
            if (types[i].name.equals(name)) {
                return types[i];
            }
        }
        return null;
    }

    /**
     * @return the name, as written in SVG.
     */
    public String toString() {
        return name;
    }
}
