package unnamed;

/**
 * A property key with the raw value it was given.
 */
public class PMEProperty {
    private final String key;
    private final String value;

    /**
     * The value is kept raw; nothing here parses or checks it.
     */
    public PMEProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the key.
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the raw value.
     */
    public String getValue() {
        return value;
    }
}
