package unnamed;

/**
 * A behavior that also carries a fixed string value.
 */
public class ValueElement extends Behavior {
    private final String value;

    /**
     * The value is kept as passed, null included.
     */
    public ValueElement(String name, String description, String str) {
        super(name, description);
        this.value = str;
    }

    public String getValue() {
        return this.value;
    }
}
