/*
 * Wraps small SVG bodies in a fixed 100x80 document, compiles them through EventLog.compile with a
 * PMEConverterContext, and parses the result with Pme02 and Shape to check header fields, shape
 * records, timing records and animation opcodes. Where compiling fails or warns, the tests check
 * the events and arguments the log collected instead. Properties set on ctx and entries in log
 * both persist across compiles within one test, so clearLog() is called between compiles that each
 * need a fresh event list. crosses() and side() test geometrically whether a decoded outline
 * intersects itself.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;

/**
 * The PME 0.2 path: SvgToPmeConverter builds a ContentInfo, PmeStreamWriter hands it to
 * StreamGenerator, and the file is read back as StreamGenerator's class comment lays it out.
 */
public class PmeStreamWriterTest {

    /**
     * Each point skips a corner of the star, so the outline's edges cross one another; the
     * splitcomplex test relies on this.
     */
    private static final String STAR = "<polygon points='50,5 61,90 10,35 90,35 39,90' fill='red'/>";

    private final PMEConverterContext ctx = new PMEConverterContext();
    private final EventLog log = new EventLog();

    /**
     * The 100 and 80 given here come back as the header's width and height.
     */
    private static String svg(String body) {
        return "<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink'"
            + " version='1.1' width='100' height='80'>" + body + "</svg>";
    }

    /**
     * Sets the property at COMMAND_LINE level; the setting stays on ctx for every later compile in
     * the same test.
     */
    private void set(String key, String value) {
        ctx.setProperty(PMEConverterContext.SpecificationLevel.COMMAND_LINE, key, value);
    }

    /**
     * A null array from log.compile is taken as a failed compile, and the tests assert on it with
     * assertNull.
     */
    private Pme02 compile(String body) throws Exception {
        byte[] out = log.compile(svg(body), ctx);
        return out == null ? null : new Pme02(out);
    }

    /** The events other than messages and the missing-DTD warning every fixture gets. */
    private String problems() {
        List out = new ArrayList();
        for (int i = 0; i < log.events.size(); i++) {
            String e = (String) log.events.get(i);
            // Messages are dropped as well, so "[]" means the compile raised no warning or error
            // of its own.
            if (!e.startsWith("message:") && !e.equals("warning:no_grammar_found")) {
                out.add(e);
            }
        }
        return out.toString();
    }

    private String lastArgs() {
        // log.data runs in step with log.events, so its last element is the Object[] of arguments
        // for the latest event.
        return Arrays.asList((Object[]) log.data.get(log.data.size() - 1)).toString();
    }

    /**
     * Both lists are cleared together so that an event's index still finds its arguments in data.
     */
    private void clearLog() {
        log.events.clear();
        log.data.clear();
    }

    /**
     * Pairs the ints into points, so pts(0, 0, 10, 0) gives (0,0) and (10,0); an odd count throws
     * ArrayIndexOutOfBoundsException at the last pair.
     */
    private static List pts(int... xy) {
        List out = new ArrayList();
        for (int i = 0; i < xy.length; i += 2) {
            out.add(new Point(xy[i], xy[i + 1]));
        }
        return out;
    }

    @Test
    public void documentPartAndShapeTreeFollowTheDocument() throws Exception {
        set("svgc.bgColor", "#102030");
        Pme02 pme = compile("<title>Hi</title><desc>About</desc>"
            + "<rect x='10' y='20' width='30' height='40' fill='red'/>"
            + "<circle cx='5' cy='6' r='7' fill='blue'/><polygon points='0,0 10,0 10,10' fill='green'/>");
        assertEquals("[]", problems());
        assertEquals("UTF-8", pme.encoding);
        assertEquals(100, pme.width);
        assertEquals(80, pme.height);
        // "#102030" comes back with 0xFF in the top byte.
        assertEquals(0xFF102030, pme.background);
        assertEquals("Hi", pme.title);
        assertEquals("About", pme.description);
        assertEquals(Arrays.asList(1, 2, 3, 4), pme.kinds); // root group, rect, ellipse, polygon
        // The root group lists shapes 1 to 3 by their index in the shape list.
        assertArrayEquals(new int[] { 1, 2, 3 }, pme.shape(0).children);
        // The three polygon points come back as four, because the first point is repeated to close
        // the outline.
        assertEquals(pts(0, 0, 10, 0, 10, 10, 0, 0), Arrays.asList(pme.shape(3).points));
        // With no animation, the only timing record is a single one of kind 1.
        assertEquals(Arrays.asList(1), pme.nodeKinds);
    }

    @Test
    public void longTitleIsCutAndABadBackgroundFallsBackToTheDefault() throws Exception {
        set("svgc.bgColor", "nocolour");
        Pme02 pme = compile("<title>A title of twenty-one</title><rect width='3' height='4' fill='red'/>");
        assertEquals("[warning:truncate_warning, warning:default_backgroud]", problems());
        // The 21-character title is cut to its first 16 characters.
        assertEquals("A title of twent", pme.title);
        // The warning key is matched as it is logged, spelling included.
        assertEquals(PMEConverterContext.DEFAULT_BG_COLOR.getRGB(), pme.background);
        // With no desc element the description is written with length 0 and decodes to "".
        assertEquals("", pme.description);
    }

    @Test
    public void stringsUseTheOutputEncodingAndAnUnknownOneIsAnError() throws Exception {
        set("svgc.outputencoding", "UTF-16");
        Pme02 pme = compile("<title>Hi</title><rect width='3' height='4' fill='red'/>");
        // Pme02 decodes title and description with the encoding named in the header, so "Hi"
        // round-trips through UTF-16.
        assertEquals("UTF-16", pme.encoding);
        assertEquals("Hi", pme.title);
        set("svgc.outputencoding", "x-no-such-charset");
        assertNull(compile("<title>Hi</title><rect width='3' height='4' fill='red'/>"));
        assertEquals("[error:unsupported_encoding]", problems());
        // The only argument is the rejected charset name.
        assertEquals("[x-no-such-charset]", lastArgs());
    }

    @Test
    public void valueOutsideItsFieldAndOversizeFileAreErrors() throws Exception {
        assertNull(compile("<rect x='40000' width='3' height='4' fill='red'/>"));
        assertEquals("[error:streamValueError]", problems());
        // The arguments are the bad value and then the signed 16-bit range it had to fit.
        assertEquals("[40000, -32768, 32767]", lastArgs());
        // 2424 rects of 27 bytes and a 26-character description make a file of 0xffff bytes, the
        // largest written; a description one character longer makes it too big
        StringBuffer body = new StringBuffer("<desc>abcdefghijklmnopqrstuvwxyz</desc>");
        for (int i = 0; i < 2424; i++) {
            body.append("<rect x='1' y='2' width='3' height='4' fill='red'/>");
        }
        clearLog();
        // This is the largest file the test compiles successfully: exactly 0xffff bytes.
        assertEquals(0xffff, log.compile(svg(body.toString()), ctx).length);
        // Index 6 is just after "<desc>", so the '!' lengthens the description to 27 characters
        // and the file to 0x10000 bytes.
        assertNull(compile(body.insert(6, '!').toString()));
        assertEquals("[error:pmefilesize_error]", problems());
    }

    @Test
    public void splitComplexTurnsACrossingOutlineIntoSimpleParts() throws Exception {
        // Without splitcomplex the star is one polygon under the root, and its edges cross.
        Pme02 whole = compile(STAR);
        assertEquals(Arrays.asList(1, 4), whole.kinds);
        assertTrue(crosses(whole.shape(1).points));
        set("svgc.splitcomplex", "true");
        // splitcomplex stays set for the rest of this test.
        Pme02 split = compile(STAR);
        assertEquals("[]", problems());
        assertEquals(Arrays.asList(1, 1, 4, 4), split.kinds); // the parts sit in a closed group
        assertEquals(1 | 4, split.shape(1).flags); // enabled, closed
        List corners = new ArrayList();
        // Shapes 2 and 3 are the parts; each must be simple and closed by repeating its first
        // point.
        for (int i = 2; i < 4; i++) {
            Point[] part = split.shape(i).points;
            assertFalse(Arrays.asList(part).toString(), crosses(part));
            assertEquals(part[0], part[part.length - 1]);
            corners.addAll(Arrays.asList(part));
        }
        // Together the parts still touch all five outer corners of the star.
        assertTrue(corners.containsAll(pts(50, 5, 61, 90, 10, 35, 90, 35, 39, 90)));
    }

    @Test
    public void holesWoundTheOtherWayAreBridgedIntoTheFilledOutline() throws Exception {
        // The outer square runs one way round, and the two small squares in holes run the other
        // way.
        String outer = "<path fill='red' d='M0,0 L100,0 L100,100 L0,100 Z ";
        // listed right one first: a bridge from the outline's start to it would cut the left one
        String holes = outer + "M60,60 L60,70 L70,70 L70,60 Z M20,10 L20,30 L40,30 L40,10 Z'/>";
        Pme02 bridged = compile(holes);
        set("svgc.splitcomplex", "true");
        Pme02 bridgedSplit = compile(holes);
        // Unlike the holes, this inner square runs the same way round as the outer one.
        Pme02 inner = compile(outer + "M25,25 L75,25 L75,75 L25,75 Z'/>");
        assertEquals("[]", problems());
        // the path is a group of the filled outline followed by its rings
        assertEquals(Arrays.asList(1, 1, 4, 4, 4, 4), bridged.kinds);
        // Shape 2 is the filled outline: it holds the corners of both holes, joined to the square
        // by bridges, and none of its edges cross.
        List outline = Arrays.asList(bridged.shape(2).points);
        assertFalse(outline.toString(), crosses(bridged.shape(2).points));
        assertTrue(outline.containsAll(pts(0, 0, 100, 0, 100, 100, 0, 100, 60, 60, 60, 70, 70, 70, 70, 60,
            20, 10, 20, 30, 40, 30, 40, 10)));
        assertEquals(bridged.kinds, bridgedSplit.kinds); // no crossing, nothing to split
        // Splitting leaves the bridged outline point for point unchanged.
        assertEquals(outline, Arrays.asList(bridgedSplit.shape(2).points));
        // wound like the outline, the inner ring is no hole: the outline is filled whole
        assertEquals(Arrays.asList(1, 1, 4, 4, 4), inner.kinds);
        // Shape 2 is just the square: four corners, closed by a fifth point equal to (0,0).
        assertEquals(pts(0, 0, 100, 0, 100, 100, 0, 100, 0, 0), Arrays.asList(inner.shape(2).points));
    }

    @Test
    public void beginRulesOrderAnimationsAndReportBadReferences() throws Exception {
        String rect = "<rect id='r' x='1' y='1' width='5' height='5' fill='red'>";
        String a = "<animate id='a' attributeName='x' from='0' to='10' dur='1s' begin='";
        String b = "'/><animate id='b' attributeName='y' from='0' to='10' dur='1s' begin='";
        // a waits for the end of b: b's animation (opcode 11, y) comes before a's (10, x)
        Pme02 chain = compile(rect + a + "b.end" + b + "1s'/></rect>");
        assertEquals("[]", problems());
        assertEquals(Arrays.asList(35, 11, 10), chain.opcodes); // 35: the delay of 1s
        // The kind sequence is checked as a whole, so any change in record order for this chain
        // fails here.
        assertEquals(Arrays.asList(1, 3, 5, 3, 5, 2, 5), chain.nodeKinds);
        // a waits on b's end and b waits on a's end, so neither can be ordered first.
        assertNull(compile(rect + a + "b.end" + b + "a.end'/></rect>"));
        assertEquals("[error:circular_dependency]", problems());
        // The arguments name both animations in the cycle, b first.
        assertEquals("[b, a]", lastArgs());
        clearLog();
        // A wallclock begin is rejected, not ignored.
        assertNull(compile(rect + a + "wallclock(2001)'/></rect>"));
        assertEquals("[error:unsupported_rule]", problems());
        clearLog();
        // The begin refers to an id that no element in the document has.
        assertNull(compile(rect + a + "nothere.end'/></rect>"));
        assertEquals("[error:invalid_attribute]", problems());
    }

    @Test
    public void badAnimationAttributesAreReportedWithoutACrash() throws Exception {
        String rect = "<title id='t'>T</title><rect id='r' x='1' y='1' width='5' height='5' fill='red'>";
        // keyTimes holds the entry "x", which is no number.
        compile(rect + "<animate attributeName='x' values='0;5;10' keyTimes='0;x;1' dur='1s'/></rect>");
        assertEquals("[error:invalid_attribute]", problems());
        clearLog();
        // The last entry of values is blank.
        compile(rect + "<animateTransform attributeName='transform' type='translate' values='0,0;5,5; '"
            + " dur='1s'/></rect>");
        assertEquals("[error:invalid_attribute]", problems());
        clearLog();
        // The animateTransform gives no attributeName.
        compile(rect + "<animateTransform type='translate' from='0,0' to='5,5' dur='1s'/></rect>");
        assertEquals("[error:missing_required_attribute]", problems());
        clearLog();
        // The set names its attribute but gives no value to set it to.
        compile(rect + "<set attributeName='visibility' begin='1s' dur='1s'/></rect>");
        assertEquals("[error:missing_required_attribute]", problems());
        clearLog();
        // no entry is bound to the rounded rect, whose reserved slot then gives no key
        compile("<rect rx='2' width='5' height='5' fill='red'>"
            + "<animate attributeName='width' from='5' to='9' dur='1s'/></rect>");
        // The error is raised during compilation rather than by a crash.
        assertEquals("[error:rect_transform_error]", problems());
        clearLog();
        // a channel that would pass 255 is held there
        assertNotNull(compile(rect + "<animateColor attributeName='fill' from='#c00000' by='#800000'"
            + " dur='1s'/></rect>"));
        // an animation whose href names no shape, which nothing starts
        assertNotNull(compile(rect + "</rect><animate xlink:href='#t' attributeName='fill' values='red;blue'"
            + " begin='indefinite' dur='1s'/>"));
        // Neither of the last two compiles logs anything: red 0xC0 + 0x80 gives 0x140, which is
        // 320 and passes 255, and the href animation names a title rather than a shape.
        assertEquals("[]", problems());
    }

    @Test
    public void unsupportedElementsAndAttributesAreOnlyWarnings() throws Exception {
        // Two unsupported elements, two unsupported presentation attributes and one unsupported
        // style property appear, in that order.
        Pme02 pme = compile("<foreignObject width='5' height='5'/><video width='5' height='5'/>"
            + "<rect width='5' height='5' fill='red' stroke-miterlimit='3' shape-rendering='crispEdges'"
            + " style='text-rendering:auto'/>");
        assertEquals("[warning:unsupported_element, warning:unsupported_element, warning:unsupported_attribute, "
            + "warning:unsupported_attribute, warning:unsupported_properties]", problems());
        // Each warning's first argument is found through its event index, which relies on events
        // and data staying in step.
        List names = new ArrayList();
        for (int i = 0; i < log.events.size(); i++) {
            if (((String) log.events.get(i)).startsWith("warning:unsupported_")) {
                names.add(((Object[]) log.data.get(i))[0]);
            }
        }
        assertEquals("[foreignObject, video, stroke-miterlimit, shape-rendering, text-rendering:auto]",
            names.toString());
        assertEquals(Arrays.asList(1, 2), pme.kinds); // the rect is still written
        // The skipped elements add no shapes, so the rect is the root's only child.
        assertArrayEquals(new int[] { 1 }, pme.shape(0).children);
        // an animateColor warns of the values that are no colour, and only when there are some
        String color = "<rect width='5' height='5' fill='blue'><animateColor attributeName='fill' begin='1s'"
            + " dur='3s' fill='freeze' values='blue;";
        clearLog();
        // All three values are colours, so no warning is logged.
        compile(color + "red;green'/></rect>");
        assertEquals("[]", problems());
        compile(color + "sky;green'/></rect>");
        assertEquals("[warning:unsupported_attribute_values]", problems());
        // The arguments are the attribute name, the element name, null, and the array of values
        // that are no colour.
        assertEquals("[values, animateColor, null, [sky]]", Arrays.deepToString((Object[]) log.data.get(
            log.events.indexOf("warning:unsupported_attribute_values"))));
    }

    @Test
    public void aStyleAttributeStopsTheInheritanceOfOnlyThePropertiesItSets() throws Exception {
        String rect = "<rect x='10' y='10' width='30' height='30' ";
        // The output is byte-identical whether a property is set as an attribute or in style, so
        // the fill that the style does not set is still inherited from the group.
        assertArrayEquals(log.compile(svg("<g fill='red'>" + rect + "stroke='blue'/></g>"), ctx),
            log.compile(svg("<g fill='red'>" + rect + "style='stroke:blue'/></g>"), ctx));
        // The same holds the other way round: the style sets fill, and the group's stroke still
        // reaches the rect.
        assertArrayEquals(log.compile(svg("<g stroke='blue'>" + rect + "fill='red'/></g>"), ctx),
            log.compile(svg("<g stroke='blue'>" + rect + "style='fill:red'/></g>"), ctx));
        assertEquals("[]", problems());
    }

    /** Tells whether two edges of the outline cross at a point strictly inside both. */
    private static boolean crosses(Point[] p) {
        for (int i = 0; i + 1 < p.length; i++) {
            // j starts at i + 2, so adjacent edges, which share an endpoint, are never compared.
            for (int j = i + 2; j + 1 < p.length; j++) {
                // Both products must be strictly negative, so edges that only touch at an endpoint
                // or lie on one line do not count as crossing.
                if (side(p[i], p[i + 1], p[j]) * side(p[i], p[i + 1], p[j + 1]) < 0
                        && side(p[j], p[j + 1], p[i]) * side(p[j], p[j + 1], p[i + 1]) < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long side(Point a, Point b, Point c) {
        // Gives the sign of the cross product, which is 1, 0 or -1; for a=(0,0), b=(10,0), c=(5,5)
        // it is 10*5 - 0*5 = 50, giving 1. The long casts keep the products from overflowing int.
        return Long.signum((long) (b.x - a.x) * (c.y - a.y) - (long) (b.y - a.y) * (c.x - a.x));
    }

    /** Reads a PME 0.2 file: the header and document part, then the shape and timing records. */
    private static final class Pme02 {
        /**
         * Shape reads from this same stream, so records must be parsed strictly in file order.
         */
        final DataInputStream in;
        final String encoding, title, description;
        final int width, height, background;
        final List shapes = new ArrayList();
        final List kinds = new ArrayList();
        final List nodeKinds = new ArrayList();
        final List opcodes = new ArrayList();

        Pme02(byte[] b) throws IOException {
            in = new DataInputStream(new ByteArrayInputStream(b));
            // The first int is checked as a fixed magic value and the second as the version.
            assertEquals(0xD3504D45, in.readInt());
            assertEquals(0x00020000, in.readInt());
            // The encoding name is ASCII; the strings that follow are decoded with it.
            encoding = new String(bytes(), "US-ASCII");
            width = in.readUnsignedShort();
            height = in.readUnsignedShort();
            background = in.readInt();
            title = new String(bytes(), encoding);
            description = new String(bytes(), encoding);
            // The resource URLs are length-prefixed strings and are skipped unread.
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                bytes(); // resource URLs
            }
            // Shapes are stored in file order, so a group's child numbers index this list.
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                shapes.add(new Shape(this));
            }
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                nodeKinds.add(Integer.valueOf(node()));
            }
            // Any byte left after the timing records fails the test, so a misread size shows up
            // here.
            assertEquals("trailing bytes", -1, in.read());
        }

        byte[] bytes() throws IOException {
            // A u16 length followed by that many bytes; a length of 0 yields an empty array.
            byte[] b = new byte[in.readUnsignedShort()];
            in.readFully(b);
            return b;
        }

        /** Skips a list: a u16 count, then count fields of the given size. */
        void skipList(int size) throws IOException {
            // For example, a count of 3 with a size of 4 skips 12 bytes.
            in.skipBytes(in.readUnsignedShort() * size);
        }

        /** Reads a timing record; an animation also notes the opcodes of its entries. */
        private int node() throws IOException {
            int kind = in.readUnsignedByte();
            // The kind indexes a fixed skip table, so a kind above 9 throws
            // ArrayIndexOutOfBoundsException.
            in.skipBytes(new int[] { 0, 0, 0, 2, 1, 3, 1, 2, 3, 0 }[kind]);
            if (kind <= 4) {
                skipList(2);
            } else if (kind == 5) {
                skipList(4); // key times
                skipList(4); // values
                // Each entry is a u16 followed by its one-byte opcode, and only the opcode is
                // kept.
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    in.readUnsignedShort();
                    opcodes.add(Integer.valueOf(in.readUnsignedByte()));
                }
            } else if (kind == 6) {
                // Kinds 7 to 9 read nothing after the skip.
                skipList(3);
            }
            return kind;
        }

        Shape shape(int i) {
            return (Shape) shapes.get(i);
        }
    }

    /** A shape record, with the children of a group and the points of a PolyShape. */
    private static final class Shape {
        final int kind, flags;
        int[] children = new int[0];
        Point[] points = new Point[0];

        Shape(Pme02 r) throws IOException {
            DataInputStream in = r.in;
            // The kind is appended to the reader's kinds as each record is read, so kinds stays in
            // step with the shapes list.
            kind = in.readUnsignedByte();
            r.kinds.add(Integer.valueOf(kind));
            in.skipBytes(5); // start x, start y, opacity
            // The flags byte is kept so that tests can compare it with bit masks such as 1 | 4.
            flags = in.readUnsignedByte();
            in.skipBytes(kind <= 5 ? 14 : 0); // stroke and fill colours and opacities, width, cap, join
            if (kind == 1) {
                // A signed short that comes before the child count is read and dropped.
                in.readShort();
                children = new int[in.readUnsignedShort()];
                for (int i = 0; i < children.length; i++) {
                    children[i] = in.readUnsignedShort();
                }
            } else if (kind == 4) {
                points = new Point[in.readUnsignedShort()];
                for (int i = 0; i < points.length; i++) {
                    // Each coordinate is a signed 16-bit value, x and then y.
                    points[i] = new Point(in.readShort(), in.readShort());
                }
            } else if (kind == 5) {
                // After 8 fixed bytes comes a length-prefixed string, read through the reader.
                in.skipBytes(8);
                r.bytes();
            } else {
                // Any other kind carries 2 bytes if it is 6 and 4 bytes otherwise.
                in.skipBytes(kind == 6 ? 2 : 4);
            }
        }
    }

    @Test
    public void anUnknownStrokeColourAndAPictCodeThatIsNoNumberAreInvalidValues() throws Exception {
        // Unlike a bad background colour, which only warns, a bad stroke colour fails the compile.
        assertNull(compile("<rect width='5' height='5' fill='red' stroke='nocolour'/>"));
        assertEquals("[error:invalid_attribute]", problems());
        // The arguments are the value, the attribute, the element, and "$unnamed$" in place of the
        // element's id.
        assertEquals("[nocolour, stroke, rect, $unnamed$]", lastArgs());
        clearLog();
        // The pict content "x1" is no number.
        assertNull(compile("<text x='5' y='20'>A<pict>x1</pict></text>"));
        assertEquals("[error:invalid_attribute]", problems());
        assertEquals("[x1, pict, text, $unnamed$]", lastArgs());
    }
}
