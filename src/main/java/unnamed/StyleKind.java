/*
 * Provides a fixed set of ten align values, each a shared constant holding its keyword, and maps
 * keyword text back to the matching constant.
 */
package unnamed;

public class StyleKind {

    private final String value;

    public static final StyleKind NONE = new StyleKind("none");
    public static final StyleKind X_MIN_Y_MIN = new StyleKind("xMinYMin");
    public static final StyleKind X_MID_Y_MIN = new StyleKind("xMidYMin");
    public static final StyleKind X_MAX_Y_MIN = new StyleKind("xMaxYMin");
    public static final StyleKind X_MIN_Y_MID = new StyleKind("xMinYMid");
    public static final StyleKind X_MID_Y_MID = new StyleKind("xMidYMid");
    public static final StyleKind X_MAX_Y_MID = new StyleKind("xMaxYMid");
    public static final StyleKind X_MIN_Y_MAX = new StyleKind("xMinYMax");
    public static final StyleKind X_MID_Y_MAX = new StyleKind("xMidYMax");
    public static final StyleKind X_MAX_Y_MAX = new StyleKind("xMaxYMax");

    /**
     * Matching is exact and case-sensitive: "xMidYMid" gives X_MID_Y_MID, while "xmidymid" or an
     * unknown word gives null. A null strVal throws NullPointerException.
     */
    public static StyleKind parse(String strVal) {
        StyleKind result = null;
        if(strVal.equals("xMinYMin")) {
            result = X_MIN_Y_MIN;
        }
        else if(strVal.equals("xMidYMin")) {
            result = X_MID_Y_MIN;
        }
        else if(strVal.equals("xMaxYMin")) {
            result = X_MAX_Y_MIN;
        }
        else if(strVal.equals("xMinYMid")) {
            result = X_MIN_Y_MID;
        }
        else if(strVal.equals("xMidYMid")) {
            result = X_MID_Y_MID;
        }
        else if(strVal.equals("xMaxYMid")) {
            result = X_MAX_Y_MID;
        }
        else if(strVal.equals("xMinYMax")) {
            result = X_MIN_Y_MAX;
        }
        else if(strVal.equals("xMidYMax")) {
            result = X_MID_Y_MAX;
        }
        else if(strVal.equals("xMaxYMax")) {
            result = X_MAX_Y_MAX;
        }
        else if(strVal.equals("none")) {
            result = NONE;
        }
        return result;
    }

    /**
     * Private, so the ten constants are the only instances and == comparison between them is
     * valid.
     */
    private StyleKind(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return value;
    }
}
