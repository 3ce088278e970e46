/*
 * Tests ClockParser directly: clock values become milliseconds, transform lists become one typed
 * value object per item, and point lists become rounded java.awt.Point arrays. Every rejection
 * must throw AttributeException carrying the attribute name and the original value unchanged.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class ClockParserTest {

    /**
     * Builds a detached g element, leaving the attribute absent when value is null, so the
     * missing-attribute path can be tested.
     */
    private static Element element(String attr, String value) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                .createElement("g");
        if (value != null) {
            e.setAttribute(attr, value);
        }
        return e;
    }

    @Test
    public void clockValuesAreMilliseconds() throws Exception {
        String[] values = { "2s", "500ms", "1.5min", "2h", "00:01:02.5", "01:02", " 1.5 ", ".5s" };
        // Worked: 1.5min is 90 seconds, so 90000; 00:01:02.5 is 62.5 seconds, so 62500; 01:02 is
        // 62000; spaces are trimmed and a leading dot is allowed.
        int[] ms = { 2000, 500, 90000, 7200000, 62500, 62000, 1500, 500 };
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], ms[i], ClockParser.parse(values[i], "begin"));
        }
        assertEquals(3000, ClockParser.parseClock(element("dur", "3s"), "dur"));
        // 999999h is 3,599,996,400,000 ms, more than an int can hold; the others are an empty
        // string, an unknown unit, a one-digit field, 60 seconds, a negative, indefinite, an
        // exponent and null.
        String[] bad = { "", "2m", "1:2", "00:60", "-1s", "indefinite", "1e3", "999999h", null };
        for (int i = 0; i < bad.length; i++) {
            try {
                ClockParser.parse(bad[i], "dur");
                fail(bad[i]);
            } catch (AttributeException expected) {
                assertEquals("dur", expected.getAttributeName());
                // The value comes back unchanged, including null.
                assertEquals(bad[i], expected.getAttributeValue());
            }
        }
        // An absent attribute also throws.
        try {
            ClockParser.parseClock(element("dur", null), "dur");
            fail("absent dur");
        } catch (AttributeException expected) {
        }
    }

    @Test
    public void transformListsGiveOneValueEach() throws Exception {
        // Items may be separated by spaces, commas or nothing at all.
        List list = ClockParser.parseTransforms(element("transform", " translate(10,20) scale(2)"
                + " rotate(45 5 5),skewX(10)skewY(-5) matrix(1 0 0 1 7 8) "));
        // translate and scale both become PairValue.
        Class[] kinds = { PairValue.class, PairValue.class, RotateValue.class, SkewXValue.class,
            SkewYValue.class, MatrixValue.class };
        assertEquals(kinds.length, list.size());
        for (int i = 0; i < kinds.length; i++) {
            assertSame(kinds[i], list.get(i).getClass());
        }
        PairValue scale = (PairValue) list.get(1);
        assertSame(TransformType.SCALE, scale.getType());
        assertEquals(2, scale.getY(), 0);
        assertEquals(1, scale.getGivenCount());
        // scale(2) was given one number and expanded to two, with y equal to x.
        assertEquals(2, scale.getExpandedCount());
        assertEquals(20, ((PairValue) list.get(0)).getY(), 0);
        assertEquals(5, ((RotateValue) list.get(2)).getCy(), 0);
        assertEquals(-5, ((SkewYValue) list.get(4)).getAngle(), 0);
        assertEquals(8, ((MatrixValue) list.get(5)).getF(), 0);
        // An absent attribute gives null, not an empty list.
        assertNull(ClockParser.parseTransforms(element("transform", null)));

        // An unclosed parenthesis, rotate with two numbers, an unknown name, empty arguments,
        // trailing text and a non-number.
        String[] bad = { "translate(10", "rotate(1 2)", "foo(1)", "scale()", "translate(1) x",
            "skewX(a)" };
        for (int i = 0; i < bad.length; i++) {
            try {
                ClockParser.parseTransforms(element("transform", bad[i]));
                fail(bad[i]);
            } catch (AttributeException expected) {
                assertEquals("transform", expected.getAttributeName());
                assertEquals(bad[i], expected.getAttributeValue());
            }
        }
    }

    @Test
    public void pointListsAreRounded() throws Exception {
        // Worked: 10.4 rounds to 10, 20.6 to 21 and 1.5 to 2; commas, spaces and a newline all
        // separate numbers.
        Point[] points = ClockParser.parsePoints(" 10.4,20.6 1.5 , -3\n7 8");
        assertArrayEquals(new Point[] { new Point(10, 21), new Point(2, -3), new Point(7, 8) },
                points);
        // Null and blank input both give an empty array.
        assertEquals(0, ClockParser.parsePoints(null).length);
        assertEquals(0, ClockParser.parsePoints("  ").length);
        // An odd count of numbers and a non-number; the errors name the attribute "points".
        String[] bad = { "1,2 3", "1,x" };
        for (int i = 0; i < bad.length; i++) {
            try {
                ClockParser.parsePoints(bad[i]);
                fail(bad[i]);
            } catch (AttributeException expected) {
                assertEquals("points", expected.getAttributeName());
                assertEquals(bad[i], expected.getAttributeValue());
            }
        }
    }
}
