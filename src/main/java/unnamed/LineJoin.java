package unnamed;

/**
 * A linejoin object.
 */
public class LineJoin {

    private int code;

    /** A bevelled line join style. */
    public static final LineJoin bevel = new LineJoin(2);

    /** A mitered line join style. */
    public static final LineJoin miter = new LineJoin(0);

    /** a line join style which connects the lines of two segment joins with a rounded line join. */
    public static final LineJoin round = new LineJoin(1);

    private LineJoin(int code) {
        this.code = code;
    }

    public String toString() {
        String name = null;
        switch (code) {
            case 0:
                name = "miter";
                break;
            case 1:
                name = "round";
                break;
            case 2:
                name = "bevel";
                break;
        }
        return name;
    }

    /**
     * get the internal code value.
     */
    public int getCode() {
        return code;
    }

    /**
     * Matching is exact and case-sensitive. Unknown or null text gives null.
     */
    public static LineJoin parse(String text) {
        if (text == null) {
            return null;
        }
        LineJoin linejoin = null;
        if (text.equals("bevel")) {
            linejoin = bevel;
        } else if (text.equals("miter")) {
            linejoin = miter;
        } else if (text.equals("round")) {
            linejoin = round;
        }
        return linejoin;
    }
}
