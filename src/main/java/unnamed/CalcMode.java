/*
 * Holds the four SMIL calcMode values as shared constants behind a private constructor, so
 * identity comparison is enough, and parses attribute text into them.
 */
package unnamed;

/**
 * This class holds the information for calcMode field
 */

public class CalcMode {
    public static final CalcMode LINEAR = new CalcMode("linear");
    public static final CalcMode DISCRETE = new CalcMode("discrete");
    public static final CalcMode SPLINE = new CalcMode("spline");
    public static final CalcMode PACED = new CalcMode("paced");
    private final String value;

    private CalcMode(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }

    /**
     * Parse string to get appropriate calcmode
     */
    public static CalcMode fromString(String mode) {
        // Exact, case-sensitive match. Null or unrecognized text such as "Linear" yields null,
        // which the parser replaces with its own default.
        CalcMode rval = null;

        if (mode == null)
            return rval;

        if (mode.equals("linear")) {
            rval = CalcMode.LINEAR;
        } else if (mode.equals("discrete")) {
            rval = CalcMode.DISCRETE;
        } else if (mode.equals("spline")) {
            rval = CalcMode.SPLINE;
        } else if (mode.equals("paced")) {
            rval = CalcMode.PACED;
        }
        return rval;
    }
}
