package unnamed;

/**
 * A custom event trigger named by a string value, such as "indefinite" or custom(data).
 */
public class ValueTrigger extends TimedEvent {
    private final String value;

    public ValueTrigger(float offset, String value) {
        // Every value trigger has the CUSTOM type, so only the string tells them apart.
        super(offset, EventType.CUSTOM);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
