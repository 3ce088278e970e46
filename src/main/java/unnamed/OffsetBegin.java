package unnamed;

/**
 * Represents a parsed time-offset begin rule.
 * <p>
 * e.g. begin="2s"
 * 
 */
public class OffsetBegin extends BeginRule implements Comparable {

    private int offset;

    /**
     * 
     * @param offset
     *            The offset parsed from the begin attribute.
     */
    public OffsetBegin(int offset) {
        super();
        this.offset = offset;
    }

    /**
     * @return The offset parsed from the begin attribute.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Orders begin rules by their offset.
     * 
     */
    public int compareTo(Object o) {
        OffsetBegin beginRule = (OffsetBegin) o;
        // Subtraction can overflow for offsets of opposite sign far apart, reversing the order.
        return offset - beginRule.offset;
    }
}
