package unnamed;

/**
 * A linecap object.
 */
public class LineCap {

    private int code;

    /** A line capping style with no extension beyond the endpoints of the line. */
    public static final LineCap butt = new LineCap(0);

    /** A line capping style which rounds the endpoints of a line. */
    public static final LineCap round = new LineCap(1);

    /** A line capping style projected half the line width beyond the endpoints of a line. */
    public static final LineCap square = new LineCap(2);

    private LineCap(int code) {
        this.code = code;
    }

    /**
     * Codes outside 0 to 2 cannot occur, because the constructor is private and only the three
     * constants exist.
     */
    public String toString() {
        String name = null;
        switch (code) {
            case 0:
                name = "butt";
                break;
            case 1:
                name = "round";
                break;
            case 2:
                name = "square";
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
     * Matching is exact and case-sensitive. Unknown or null text gives null, which callers report
     * as invalid.
     */
    public static LineCap parse(String text) {
        if (text == null) {
            return null;
        }
        LineCap linecap = null;
        if (text.equals("butt")) {
            linecap = butt;
        } else if (text.equals("round")) {
            linecap = round;
        } else if (text.equals("square")) {
            linecap = square;
        }
        return linecap;
    }
}
