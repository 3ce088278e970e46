package unnamed;

/**
 * Text anchoring style
 */
public class TextAnchor {

    private final String value;

    /** A text anchor style corresponding to "start" */
    public static final TextAnchor start = new TextAnchor("start");

    /** A text anchor style corresponding to "middle" */
    public static final TextAnchor middle = new TextAnchor("middle");

    /** A text anchor style corresponding to "end" */
    public static final TextAnchor end = new TextAnchor("end");

    /**
     * convert a string value to a text style anchoring style.
     */
    public static TextAnchor parse(String value) {
        TextAnchor result = null;
        if (value.equals("start")) {
            result = start;
        } else if (value.equals("middle")) {
            result = middle;
        } else if (value.equals("end")) {
            result = end;
        }
        return result;
    }

    private TextAnchor(String v) {
        value = v;
    }

    /** Text anchoring style converted to a string */
    public String toString() {
        return value;
    }
}
