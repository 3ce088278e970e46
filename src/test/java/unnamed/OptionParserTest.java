/*
 * Checks OptionParser with two registered options: it counts options and operands but not the
 * value an option takes, keeps non-option arguments as operands in order, and reports an unknown
 * option or a missing value through MessageException's detail.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class OptionParserTest {

    private final OptionParser parser = new OptionParser();
    private final ValueMatcher pmb = new ValueMatcher("pmb");
    private final TextNode pme = new TextNode("pme");

    /**
     * JUnit builds a fresh instance for each test method, so each test starts with a new parser
     * holding both options and labels that are still unset.
     */
    public OptionParserTest() {
        parser.addOption(pmb);
        parser.addOption(pme);
    }

    @Test
    public void countsOptionsAndOperandsButNotValues() {
        // Traced: "a.svg" is an operand, "-pmb" an option, "-pme" an option that takes "02", and
        // "b.svg" an operand, which makes 4 counted items; "02" is not counted.
        int count = parser.parse(new String[] { "a.svg", "-pmb", "-pme", "02", "b.svg" });
        assertEquals(4, count);
        assertEquals("pmb", pmb.getLabel());
        assertEquals("02", pme.getLabel());
        assertEquals(java.util.Arrays.asList(new Object[] { "a.svg", "b.svg" }),
                     Collections.list(parser.operands()));
    }

    @Test
    public void emptyCommandLineCountsNothing() {
        assertEquals(0, parser.parse(new String[0]));
        // With no arguments the option is never matched, so its label stays null.
        assertNull(pmb.getLabel());
    }

    @Test
    public void unknownOptionOrMissingValueNamesTheArgument() {
        try {
            parser.parse(new String[] { "-foo" });
            fail();
        } catch (MessageException e) {
            assertEquals("-foo", e.getDetail());
        }
        try {
            // "-pme" is the last argument, so no value follows it.
            parser.parse(new String[] { "a.svg", "-pme" });
            fail();
        } catch (MessageException e) {
            assertEquals("-pme", e.getDetail());
        }
    }
}
