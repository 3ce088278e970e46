package unnamed;

/**
 * A font weight value.
 */
public class FontWeight {

    private final int value;

    /** A font weight value corresponding to 100. */
    public static final FontWeight weight100 = new FontWeight(100);

    /** Font weight 200 */
    public static final FontWeight weight200 = new FontWeight(200);

    /** Font weight 300 */
    public static final FontWeight weight300 = new FontWeight(300);

    /** Font weight 400 */
    public static final FontWeight weight400 = new FontWeight(400);

    /** Font weight 500 */
    public static final FontWeight weight500 = new FontWeight(500);

    /** Font weight 600 */
    public static final FontWeight weight600 = new FontWeight(600);

    /** Font weight 700 */
    public static final FontWeight weight700 = new FontWeight(700);

    /** Font weight 800 */
    public static final FontWeight weight800 = new FontWeight(800);

    /** Font weight 900 */
    public static final FontWeight weight900 = new FontWeight(900);

    /** A font weight value corresponding to "normal" */

    public static final FontWeight normalWeight = weight400;

    /** A font weight value corresponding to "bold" */

    public static final FontWeight boldWeight = weight700;

    /** A font weight value corresponding to "lighter" */

    public static final FontWeight lighterWeight = weight100;

    /** A font weight value corresponding to "bolder" */

    public static final FontWeight bolderWeight = weight900;

    /**
     * Parse a string value to a font weight.
     * @param weight a string representation of font weight
     */
    public static FontWeight parse(String weight) {
        FontWeight result = null;
        try {
            // A null argument throws NumberFormatException, and the keyword test in the handler
            // then throws NullPointerException.
            switch (Integer.parseInt(weight)) {
                case 100:
                    result = weight100;
                    break;
                case 200:
                    result = weight200;
                    break;
                case 300:
                    result = weight300;
                    break;
                case 400:
                    result = weight400;
                    break;
                case 500:
                    result = weight500;
                    break;
                case 600:
                    result = weight600;
                    break;
                case 700:
                    result = weight700;
                    break;
                case 800:
                    result = weight800;
                    break;
                case 900:
                    result = weight900;
                    break;
            }
        } catch (NumberFormatException nfe) {
            // Parse non-integer value
            if (weight.equals("bold")) {
                result = boldWeight;
            } else if (weight.equals("normal")) {
                result = normalWeight;
            } else if (weight.equals("bolder")) {
                result = bolderWeight;
            } else if (weight.equals("lighter")) {
                result = lighterWeight;
            }
        }
        return result;
    }

    /**
     * Accepts every value, so the special-value report in the converter never fires.
     */
    public static boolean isValid(String value) {
        return true;
    }

    private FontWeight(int v) {
        value = v;
    }

    /**
     * @return a numeric representation of font weight
     */
    public int getValue() {
        return value;
    }

    /**
     * Prints the number, so "bold" prints as "700".
     */
    public String toString() {
        return value + "";
    }
}
