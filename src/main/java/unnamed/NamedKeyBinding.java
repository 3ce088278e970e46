/*
 * An access-key event that names its element by id and carries the key stroke that triggers it.
 */
package unnamed;

import javax.swing.KeyStroke;

public class NamedKeyBinding extends ElementRef {
    private final KeyStroke keyStroke;

    public NamedKeyBinding(String elementId, float offset, KeyStroke keyStroke) {
        super(elementId, EventType.ACCESS_KEY, offset);
        this.keyStroke = keyStroke;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

}
