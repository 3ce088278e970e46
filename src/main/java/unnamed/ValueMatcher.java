/*
 * Filter accepting only strings exactly equal to its value; its label is that value while enabled
 * and null otherwise.
 */
package unnamed;

public class ValueMatcher extends Filter {
    private String value;

    public ValueMatcher(String value) {
        this.value = value;
    }

    public boolean accepts(String arg) {
        return arg.equals(this.value);
    }

    public boolean isEnabled() {
        return super.isEnabled();
    }

    public String getLabel() {
        return isEnabled() ? this.value : null;
    }
}
