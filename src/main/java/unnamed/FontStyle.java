package unnamed;

/**
 * Encapsulates font style information.
 */
public class FontStyle {

    private final String value;

    /** A font style value corresponding to "normal" */
    public static final FontStyle normal = new FontStyle("normal");

    /** A font style value corresponding to "italic" */
    public static final FontStyle italic = new FontStyle("italic");

    /** A font style value corresponding to "oblique" */
    public static final FontStyle oblique = new FontStyle("oblique");

    /**
     * convert a string value to a font style.
     */
    public static FontStyle parse(String value) {
        FontStyle result = null;
        if (value.equals("normal")) {
            result = normal;
        } else if (value.equals("italic")) {
            result = italic;
        } else if (value.equals("oblique")) {
            result = oblique;
        }
        return result;
    }

    private FontStyle(String v) {
        value = v;
    }

    /** Font style converted to a string */
    public String toString() {
        return value;
    }
}
