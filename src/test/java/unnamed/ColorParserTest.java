/*
 * Checks ColorParser.parse: short and long hex with surrounding spaces, rgb with integers or
 * percentages, and colour names in any case. An unknown word returns null, while malformed syntax
 * throws ParseException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.text.ParseException;

import org.junit.Test;

public class ColorParserTest {

    @Test
    public void readsEachSyntax() throws ParseException {
        assertEquals(new Color(0xFF0000), ColorParser.parse("#f00"));
        assertEquals(new Color(0x12AB34), ColorParser.parse(" #12ab34 "));
        // 300 is clamped to 255 and -5 to 0.
        assertEquals(new Color(10, 255, 0), ColorParser.parse("rgb(10, 300, -5)"));
        // 40% of 255 is 102.
        assertEquals(new Color(255, 102, 0), ColorParser.parse("rgb(100%,40%,0%)"));
        assertEquals(new Color(0x008080), ColorParser.parse("Teal"));
    }

    @Test
    public void unknownWordIsNull() throws ParseException {
        assertNull(ColorParser.parse("currentColor"));
    }

    @Test
    public void malformedValuesThrow() {
        String[] bad = { "#12", "#ggg", "rgb(1,2)", "rgb(1,2,x)", "rgb(1,2,3" };
        for (int i = 0; i < bad.length; i++) {
            try {
                ColorParser.parse(bad[i]);
                fail(bad[i]);
            } catch (ParseException expected) {
            }
        }
    }
}
