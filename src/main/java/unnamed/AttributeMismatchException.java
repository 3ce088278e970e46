package unnamed;

/**
 * Two attributes of one element have values that do not fit together, such as keyTimes and values
 * of different lengths.
 */
public class AttributeMismatchException extends Exception {
    private final String firstAttribute;
    private final String firstValue;
    private final String secondAttribute;
    private final String secondValue;

    /**
     * First and second name the two attributes in the order given, each with its raw value, such
     * as keyTimes with its list and values with its list.
     */
    public AttributeMismatchException(String message, String firstAttribute, String firstValue,
            String secondAttribute, String secondValue) {
        super(message);
        this.firstAttribute = firstAttribute;
        this.firstValue = firstValue;
        this.secondAttribute = secondAttribute;
        this.secondValue = secondValue;
    }

    public String getFirstAttribute() {
        return firstAttribute;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondAttribute() {
        return secondAttribute;
    }

    public String getSecondValue() {
        return secondValue;
    }
}
