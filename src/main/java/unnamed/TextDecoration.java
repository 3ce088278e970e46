package unnamed;

/**
 * Text decoration style
 */
public class TextDecoration {

    private final String value;

    /** A text decoration style with no decoration. */
    public static final TextDecoration none = new TextDecoration("none");

    /** A text decoration style which generates a line that runs under the text. */
    public static final TextDecoration underline = new TextDecoration("underline");

    /** A text decoration style which generates a line that runs through the text. */
    public static final TextDecoration lineThrough = new TextDecoration("line-through");

    /** A text decoration style which inherits the parent's text decoration style. */
    public static final TextDecoration inherit = new TextDecoration("inherit");

    /**
     * convert a string value to a text decoration style.
     */
    public static TextDecoration parse(String value) {
        TextDecoration result = null;
        if (value.equals("underline")) {
            result = underline;
        } else if (value.equals("line-through")) {
            result = lineThrough;
        } else if (value.equals("none")) {
            result = none;
        } else if (value.equals("inherit")) {
            result = inherit;
        }
        return result;
    }

    private TextDecoration(String v) {
        value = v;
    }

    /** Text decoration style converted to a string */
    public String toString() {
        return value;
    }
}
