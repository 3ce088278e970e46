/*
 * Provides the two shared meet and slice constants and parses their exact keywords.
 */
package unnamed;

public class StyleMode {

    public static final StyleMode MEET = new StyleMode("meet");
    public static final StyleMode SLICE = new StyleMode("slice");

    private final String value;

    private StyleMode(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

    /**
     * Case-sensitive; any other text gives null and a null strVal throws.
     */
    public static StyleMode parse(String strVal) {
        StyleMode result = null;
        if(strVal.equals("slice")) {
            result = SLICE;
        }
        else if(strVal.equals("meet")) {
            result = MEET;
        }
        return result;
    }

    public String toString() {
        return value;
    }
}
