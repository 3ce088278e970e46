/*
 * A timed event of type ACCESS_KEY that carries the key stroke triggering it, with the expected
 * offset passed to the base.
 */
package unnamed;

import javax.swing.KeyStroke;

/** Specifies keys which activates an item. */
public class KeyBinding extends TimedEvent {
    private final KeyStroke keyStroke ;

    public KeyBinding(float expectedOffset, KeyStroke keyStroke) {
        super(expectedOffset, EventType.ACCESS_KEY);
        this.keyStroke = keyStroke;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
}
