/*
 * Checked exception that carries, besides its message, the name and the raw value of the attribute
 * that could not be used, so a report can quote both.
 */
package unnamed;

/**
 * An attribute has a value that cannot be used.
 */
public class AttributeException extends Exception {
    private final String attributeName;
    private final String attributeValue;

    public AttributeException(String message, String attributeName, String attributeValue) {
        super(message);
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
