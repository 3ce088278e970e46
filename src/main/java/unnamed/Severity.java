package unnamed;

/**
 * Severity of a compiler event, ordered MESSAGE &lt; WARNING &lt; ERROR.
 */
public class Severity {
    private String label;
    private int rank;

    /**
     * Instances exist only as these constants, so reference equality identifies a severity.
     */
    public static final Severity MESSAGE = new Severity("message", 0);
    public static final Severity WARNING = new Severity("warning", 1);
    public static final Severity ERROR = new Severity("error", 2);

    private Severity(String label, int rank) {
        this.label = label;
        this.rank = rank;
    }

    /**
     * Returns true if this severity is no more severe than the given one.
     */
    public boolean isAtMost(Severity s) {
        // Example: WARNING.isAtMost(ERROR) is true, ERROR.isAtMost(WARNING) is false, and every
        // severity is at most itself.
        return rank <= s.rank;
    }

    public String toString() {
        return label;
    }
}
