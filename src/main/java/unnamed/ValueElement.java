/*
 * Behavior element carrying a fixed string value next to the name and tag passed to its
 * superclass.
 */
package unnamed;

public class ValueElement extends Behavior {
    private final String value;

    public ValueElement(String name, String tagName, String value) {
        super(name, tagName);
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
