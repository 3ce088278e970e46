/*
 * Holds one text string, given to the constructor and only read afterwards.
 */
package unnamed;

public class TextLabel {
    private String text;

    public TextLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
