/*
 * Compiles small SVG documents through EventLog with one shared converter context and checks the
 * PME 1.2 bytes it produces by parsing them back with the nested Pme reader. Pme's constructor
 * reads the fixed header sections in order, and it decodes the per-slot width table first because
 * every later count and value is read at the width its slot gives. After that, element() reads one
 * element record per call, so a test must call it for each record in file order, starting with the
 * root (opcode 46). Problems reported while compiling collect in the log, and problems() filters
 * them. The PMB test instead reads the bundle container directly and parses its first entry with
 * Pme.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PME 1.2 writer: PmeWriter drives PmeWriter2, whose PmeEncoder pass fills the tables and
 * value ranges that BinaryEncoder then writes. The files are read back by the layout of
 * D-writer12.md section 6.
 */
public class PmeWriterTest {

    /**
     * A fresh temporary directory for each test, used by the PMB test for the files its document
     * links to.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Shared by every compile in a test, so a property set with set() stays in force for the
     * compiles after it.
     */
    private final PMEConverterContext ctx = new PMEConverterContext();
    /**
     * Collects event names and their arguments; both accumulate over all compiles in one test.
     */
    private final EventLog log = new EventLog();

    /**
     * Wraps a body in a 100 by 80 SVG 1.2 root; the attributes are appended verbatim, so they need
     * a leading space.
     */
    private static String svg(String attributes, String body) {
        return "<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink'"
            + " version='1.2' width='100' height='80'" + attributes + ">" + body + "</svg>";
    }

    /**
     * Sets a property at the command-line specification level of the shared context.
     */
    private void set(String key, String value) {
        ctx.setProperty(PMEConverterContext.SpecificationLevel.COMMAND_LINE, key, value);
    }

    /**
     * Returns null when compilation failed, so a test can assert the failure and then read the
     * reported problems.
     */
    private Pme compile(String attributes, String body) throws Exception {
        byte[] out = log.compile(svg(attributes, body), ctx);
        return out == null ? null : new Pme(out);
    }

    @Test
    public void headerMetadataFlagsAndTableCountsDescribeTheDocument() throws Exception {
        // Each shape kind appears once except rect, and the second rect is square, so every opcode
        // count is 1 and the square rect is counted under its own opcode.
        Pme pme = compile("", "<title>Hi</title><g id='grp'><rect id='r1' width='3' height='4'/>"
            + "<rect width='7' height='7'/></g><ellipse rx='7' ry='8'/><circle r='1'/>"
            + "<text font-family='Serif'>Hello</text><polygon points='0,0 10,0 10,10' fill-rule='evenodd'/>");
        assertEquals("UTF-8", pme.encoding);
        assertEquals("{title=Hi, SVGC Version=3.0.0.20}", pme.variables.toString());
        // Every value here fits in one unsigned byte, so all 29 width codes stay 0.
        assertArrayEquals("all values fit a byte", new int[29], pme.widths);
        assertEquals(1, pme.docFlags); // enabled, no colour
        assertEquals(0, pme.rgb);
        // svg 46, g 48, rect 36, square rect 164, ellipse 34, circle 162, text 50 + its font 68,
        // polygon 40
        assertEquals("{34=1, 36=1, 40=1, 46=1, 48=1, 50=1, 68=1, 162=1, 164=1}", pme.opcodes.toString());
        assertEquals(9, pme.table("entries"));
        assertEquals(2, pme.table("names")); // grp, r1
        assertEquals(2, pme.table("nodes")); // the polygon's xs and ys
        assertEquals(8, pme.table("nodeCount")); // four points each, closed
        assertEquals(1, pme.table("marks")); // Hello
        assertEquals(1, pme.table("tokens")); // Serif
        // The four counts are read as unsigned bytes here, so the sum is 0 only when each table is
        // empty.
        assertEquals(0, pme.table("refs") + pme.table("values") + pme.table("hints") + pme.table("pairs"));
        assertEquals("[warning:font_family_attribute]", problems()); // each family is reported once

        set("svgc.includeVersion", "false");
        // With the version variable turned off, only the title remains; a viewport fill sets extra
        // flag bits and fills the three colour bytes.
        pme = compile(" viewport-fill='#102030'", "<title>Hi</title>");
        assertEquals("{title=Hi}", pme.variables.toString());
        assertEquals(1 | 2 | 16, pme.docFlags); // enabled, colour present
        assertEquals(0x102030, pme.rgb);
    }

    @Test
    public void eachSlotIsAsWideAsItsLargestValue() throws Exception {
        // Small coordinates keep every slot at width code 0; element(46) consumes the root record,
        // so the next read is the rect.
        Pme small = compile("", "<rect x='10' y='20' width='30' height='40'/>");
        assertArrayEquals(new int[29], small.widths);
        small.element(46);
        assertEquals(Arrays.asList(10, 20, 30, 40), small.element(36));

        // Width codes follow the largest value in each slot. x 40000 is too big for signed 16 bits
        // but fits unsigned (code 1), y -300 needs signed 16 bits (code 5), and width 100000 needs
        // 24 bits (code 2). Height 5 shares slot 8 with width, so it is also written in three
        // bytes.
        Pme wide = compile("", "<rect x='40000' y='-300' width='100000' height='5'/>");
        int[] widths = new int[29];
        widths[0] = 1; // x: u16
        widths[1] = 5; // y: i16
        widths[8] = 2; // width: u24
        assertArrayEquals(widths, wide.widths);
        wide.element(46);
        assertEquals(Arrays.asList(40000, -300, 100000, 5), wide.element(36));

        // 70000 lies outside the range the message reports, so compile returns null and the value
        // and range land in the last data entry.
        assertNull(compile("", "<rect x='70000' width='3' height='4'/>"));
        assertEquals("[error:compile_error]", problems());
        assertEquals("70000 out of range [-32768,65535]", ((Object[]) log.data.get(log.data.size() - 1))[0]);
    }

    @Test
    public void treeIsWrittenAsFirstChildAndNextSiblingLinks() throws Exception {
        // Elements are numbered in document order: svg 0, g 1, r1 2, the second rect 3 and the
        // circle 4. The links refer to these numbers, with -1 for no link.
        Pme pme = compile("", "<g id='grp'><rect id='r1' x='1' width='3' height='4'/>"
            + "<rect x='5' width='7' height='7'/></g><circle r='2'/>");
        // The root record carries the document's width and height after x and y; g has no size
        // fields.
        assertEquals(Arrays.asList(0, 0, 100, 80), pme.element(46));
        assertEquals(Arrays.asList(0, 0), pme.element(48));
        assertEquals(Arrays.asList(1, 0, 3, 4), pme.element(36));
        assertEquals(Arrays.asList(5, 0, 7), pme.element(164)); // width == height: one size
        // A circle is written with opcode 162 and a single size, its radius.
        assertEquals(Arrays.asList(0, 0, 2), pme.element(162));
        // name, label (first child) and value (next sibling) of each: svg, g, rect, rect, circle
        assertEquals("[null 1 -1, grp 2 4, r1 -1 3, null -1 -1, null -1 -1]", pme.links.toString());
    }

    @Test
    public void repeatedStringsAndArraysAreWrittenOnceThenByIndex() throws Exception {
        // The two images share one href, the two texts one string and the two polylines the same
        // point lists, so each table holds its value once.
        Pme pme = compile("", "<image width='10' height='10' xlink:href='p.png'/>"
            + "<image x='20' width='10' height='10' xlink:href='p.png'/><text>Yo</text><text>Yo</text>"
            + "<polyline points='0,0 10,0 10,10'/><polyline points='0,0 10,0 10,10'/>");
        assertEquals(1, pme.table("refs"));
        assertEquals(1, pme.table("marks"));
        assertEquals(2, pme.table("nodes"));
        // Records follow in file order: root, first image, an opcode 66 record, second image,
        // another 66, both texts, then both polylines.
        pme.element(46);
        // Field 4 of an image record is its href, after x, y, width and height.
        assertEquals("p.png", pme.element(42).get(4)); // first use: the string
        pme.element(66);
        assertEquals(0, pme.element(42).get(4)); // then its index in refs
        pme.element(66);
        // For text, the string is field 2, between x, y and a second x, y pair.
        assertEquals("Yo", pme.element(50).get(2));
        assertEquals(0, pme.element(50).get(2));
        // The first polyline writes pf 0 and both arrays in full: xs 0, 10, 10 and ys 0, 0, 10.
        assertEquals("[0, 0, 0, [0, 10, 10], [0, 0, 10]]", Arrays.deepToString(pme.element(40).toArray()));
        // The second sets both pf bits and gives indices 0 and 1 into the nodes table in place of
        // the arrays.
        assertEquals(Arrays.asList(0, 0, 1 | 2, 0, 1), pme.element(40)); // xs, ys shared
    }

    @Test
    public void stringsAreWrittenInTheOutputEncoding() throws Exception {
        set("svgc.outputencoding", "UTF-16");
        byte[] out = log.compile(svg("", "<title>Hi</title>"), ctx);
        Pme pme = new Pme(out);
        assertEquals("UTF-16", pme.encoding);
        assertEquals("{title=Hi, SVGC Version=3.0.0.20}", pme.variables.toString());
        // the title as a u16 length and the UTF-16 bytes: byte order mark, then 'H', 'i'
        byte[] title = { 0, 6, (byte) 0xFE, (byte) 0xFF, 0, 'H', 0, 'i' };
        // ISO-8859-1 maps each byte to one char, so a substring search finds the exact byte
        // sequence.
        assertTrue(new String(out, "ISO-8859-1").contains(new String(title, "ISO-8859-1")));

        set("svgc.outputencoding", "x-no-such-charset");
        // An unknown charset name makes compile fail, and the name is the first datum of the
        // error.
        assertNull(compile("", "<title>Hi</title>"));
        assertEquals("[error:unsupported_encoding]", problems());
        assertEquals("x-no-such-charset", ((Object[]) log.data.get(log.data.size() - 1))[0]);
    }

    @Test
    public void pmbBundlesImagesSoundsAndFontsButNotLinksOrScenes() throws Exception {
        // Each file gets a different length, 1 to 5 bytes, so a bundle entry's size tells which
        // file it holds.
        String[] files = { "pic.png", "tune.mid", "face.ttf", "other.svg", "next.svg" };
        for (int i = 0; i < files.length; i++) {
            Files.write(new File(dir.getRoot(), files[i]).toPath(), new byte[i + 1]);
        }
        File svg = dir.newFile("a.svg");
        // Setting the document's own URL at the lowest level lets the relative hrefs find the
        // files in the temporary directory.
        ctx.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.svgURL", svg.toURI().toURL().toString());
        set("svgc.pmbOutput", "true");
        byte[] pmb = log.compile(svg("", "<font-face font-family='F'><font-face-src>"
            + "<font-face-uri xlink:href='face.ttf'/></font-face-src></font-face>"
            + "<image width='10' height='10' xlink:href='pic.png'/><audio xlink:href='tune.mid' begin='0s'/>"
            + "<a xlink:href='other.svg'><rect width='5' height='5'/></a>"
            + "<loadScene xlink:href='next.svg' begin='1s'/>"), ctx);
        assertEquals("[]", problems());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(pmb));
        // Bundle layout as read here: a magic int, a u16 entry count, then for each entry a
        // modified-UTF-8 MIME type and name, an int length and the bytes.
        assertEquals(0xDF504D42, in.readInt());
        int count = in.readUnsignedShort();
        Map entries = new TreeMap();
        for (int i = 0; i < count; i++) {
            String mime = in.readUTF();
            String name = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            // Keys keep only the part after the last slash; the first entry is stored by its MIME
            // type and the others by their length.
            entries.put(name.substring(name.lastIndexOf('/') + 1), i == 0 ? mime : Integer.valueOf(data.length));
            if (i == 0) { // the PME file comes first, with an empty name
                Pme pme = new Pme(data);
                // the image, sound and font URIs, and the link and scene URIs, which stay out
                assertEquals("1 1 1 2", pme.table("refs") + " " + pme.table("widths") + " "
                    + pme.table("values") + " " + pme.table("extras"));
            }
        }
        // Nothing may follow the last entry.
        assertEquals(-1, in.read());
        // Sizes 1, 2 and 3 are the image, sound and font; sizes 4 and 5, the linked and scene
        // documents, do not appear.
        assertEquals("{=application/x-vnd.rim.pme, face.ttf=3, pic.png=1, tune.mid=2}", entries.toString());
    }

    /** The events other than the missing-DTD warning every fixture gets. */
    private String problems() {
        // removeAll drops every copy of the warning, however many compiles logged it.
        List out = new ArrayList(log.events);
        out.removeAll(Collections.singleton("warning:no_grammar_found"));
        return out.toString();
    }

    /** Reads a PME 1.2 file through section 5, then one element record per call of element(). */
    private static final class Pme {
        /**
         * Slots 0 to 14 are packed into the low int, with SHIFT giving each slot's first bit and
         * BITS its width; slots 15 to 28 take two bits each from the high int.
         */
        private static final int[] SHIFT = { 0, 3, 6, 8, 11, 14, 16, 18, 20, 22, 23, 24, 25, 27, 30 };
        private static final int[] BITS = { 3, 3, 2, 3, 3, 2, 2, 2, 2, 1, 1, 1, 2, 3, 2 };
        // the header values of section 5 after the opcode and pair counts, and their slots
        private static final String[] TABLES = { "arrayIndex", "totalSize", "groupCount", "names",
            "nodes", "pending", "nodeCount", "itemCount", "refs", "widths", "marks", "tokens", "values",
            "submissions", "styles", "extras", "lineCount", "depth", "hints" };
        /**
         * The width slot of each TABLES entry, matched by position.
         */
        private static final int[] TABLE_SLOTS = { 17, 16, 20, 14, 11, 11, 11, 11, 12, 12, 12, 12, 12,
            12, 12, 12, 12, 12, 15 };

        /**
         * Left just past the header when the constructor returns, so element() continues from the
         * first element record.
         */
        final DataInputStream in;
        final String encoding;
        final Map variables = new LinkedHashMap();
        final int[] widths = new int[29];
        final int docFlags, rgb;
        final Map opcodes = new TreeMap();
        private final Map tables = new LinkedHashMap();
        final List links = new ArrayList(); // "name label value" of each element read

        /**
         * Checks the three fixed header ints and each section marker byte from 2 to 7, failing the
         * test on any mismatch.
         */
        Pme(byte[] b) throws IOException {
            in = new DataInputStream(new ByteArrayInputStream(b));
            assertEquals(0xD3504D45, in.readInt());
            assertEquals(0x01020000, in.readInt());
            assertEquals(0x0D0A200A, in.readInt());
            assertEquals(2, u8());
            // The encoding must be read before the variables, because str() decodes with it.
            encoding = in.readUTF();
            for (int n = u8(); n > 0; n--) {
                variables.put(str(), str());
            }
            assertEquals(3, u8());
            int high = in.readInt();
            int low = in.readInt();
            for (int slot = 0; slot < 29; slot++) {
                // For example, slot 8 takes (low >>> 20) & 3 and slot 16 takes (high >>> 2) & 3; a
                // slot above 14 can only hold codes 0 to 3.
                widths[slot] = slot >= 15 ? (high >>> 2 * (slot - 15)) & 3
                    : (low >>> SHIFT[slot]) & ((1 << BITS[slot]) - 1);
            }
            assertEquals(4, u8());
            docFlags = u8();
            // Three bytes, the most significant first, form the colour, so #102030 reads back as
            // 0x102030.
            rgb = u8() << 16 | u8() << 8 | u8();
            assertEquals(5, u8());
            tables.put("entries", v(18));
            for (int n = u8(); n > 0; n--) {
                // Each opcode byte maps to its use count, read at slot 27's width.
                opcodes.put(Integer.valueOf(u8()), v(27));
            }
            int pairs = u8();
            tables.put("pairs", Integer.valueOf(pairs));
            for (int n = pairs; n > 0; n--) {
                // Pair entries are consumed but not kept; only their number is stored.
                u8();
                v(28);
            }
            for (int i = 0; i < TABLES.length; i++) {
                // A count table is present only when the table before it is non-empty: nodeCount
                // is skipped when nodes is 0 and itemCount when pending is 0. TABLES lists nodes
                // and pending earlier, so table() can already find them.
                boolean absent = TABLES[i].equals("nodeCount") && table("nodes") == 0
                    || TABLES[i].equals("itemCount") && table("pending") == 0;
                if (!absent) {
                    tables.put(TABLES[i], v(TABLE_SLOTS[i]));
                }
            }
            assertEquals(6, u8());
            // The checksum is read to advance the stream and is not verified.
            in.readInt(); // checksum
            assertEquals(7, u8());
        }

        int table(String key) {
            // A key that was never read, such as a skipped count table, makes the cast unbox null
            // and throw.
            return ((Integer) tables.get(key)).intValue();
        }

        int u8() throws IOException {
            return in.readUnsignedByte();
        }

        /** A value in the width the table gives its slot. */
        Integer v(int slot) throws IOException {
            // Codes 0 to 3 are unsigned 8, 16 and 24 bits and a 32-bit int, 4 is a signed byte,
            // and 5 or any higher code is a signed 16-bit value. For example, code 2 reads the
            // bytes 01 86 A0 as 100000.
            switch (widths[slot]) {
                case 0: return Integer.valueOf(u8());
                case 1: return Integer.valueOf(in.readUnsignedShort());
                case 2: return Integer.valueOf(in.readUnsignedShort() << 8 | u8());
                case 3: return Integer.valueOf(in.readInt());
                case 4: return Integer.valueOf(in.readByte());
                default: return Integer.valueOf(in.readShort());
            }
        }

        String str() throws IOException {
            byte[] b = new byte[in.readUnsignedShort()];
            in.readFully(b);
            return new String(b, encoding);
        }

        /** A compact bit mask: low byte first, bit 0 of a byte saying that another follows. */
        int flags() throws IOException {
            int flags = 0;
            // Reads at most four bytes. For example, bytes 0x05 then 0x04 give 0x04 | 0x04 << 8 =
            // 0x404, the name and hint flags; bits 0, 8, 16 and 24 of the result are always clear.
            for (int shift = 0, b = 1; (b & 1) != 0 && shift < 32; shift += 8) {
                b = u8();
                flags |= (b & ~1) << shift;
            }
            return flags;
        }

        /** Reads the next element, of the given opcode: returns x, y and the record's fields. */
        List element(int opcode) throws IOException {
            assertEquals(opcode, u8());
            List out = new ArrayList();
            // Opcode 66 records have no flag mask, and their four values are returned directly.
            if (opcode == 66) {
                return Arrays.asList(v(0), v(1), v(8), v(8)); // x, y, width, height
            }
            int flags = flags();
            String name = (flags & 4) != 0 ? str() : null;
            // Links are element numbers in document order, read at slot 22's width, or -1 when the
            // flag is absent.
            int label = (flags & 2) != 0 ? v(22).intValue() : -1;
            links.add(name + " " + label + " " + ((flags & 8) != 0 ? v(22).intValue() : -1));
            if ((flags & 1024) != 0) {
                // The hint mask byte is followed by one byte per set bit.
                in.skipBytes(Integer.bitCount(u8())); // rendering hints
            }
            out.add(v(0));
            out.add(v(1));
            // Optional entries are indices at slot 5's width, present only when their flag bit is
            // set; they are read to keep the stream aligned and are not returned.
            if ((flags & 524288) != 0) {
                v(5); // the transform entry
            }
            in.skipBytes((flags & 512) != 0 ? 1 : 0); // opacity
            for (int bit : new int[] { 1048576, 2097152, 67108864 }) {
                if ((flags & bit) != 0) {
                    v(5); // the fill, stroke and font entries
                }
            }
            // Root, image, rect and ellipse carry two sizes at slot 8; the square rect and the
            // circle carry one.
            if (opcode == 46 || opcode == 42 || opcode == 36 || opcode == 34) {
                out.add(v(8));
                out.add(v(8));
            } else if (opcode == 164 || opcode == 162) {
                out.add(v(8));
            } else if (opcode == 40) {
                // Bit 1 of pf marks the xs as shared and bit 2 the ys. A shared list is an index
                // at slot 11; otherwise it is a count at slot 10 followed by each point at slot 3.
                int pf = u8();
                out.add(Integer.valueOf(pf));
                for (int shared = 1; shared <= 2; shared++) { // xs, then ys
                    int[] a = new int[(pf & shared) != 0 ? 0 : v(10).intValue()];
                    for (int i = 0; i < a.length; i++) {
                        a[i] = v(3).intValue();
                    }
                    out.add((pf & shared) != 0 ? (Object) v(11) : a); // a shared array's index
                }
            }
            // Only root and image records may carry a viewport entry, flagged by bit 1 << 22.
            if ((opcode == 46 || opcode == 42) && (flags & 4194304) != 0) {
                v(5); // the viewport entry
            }
            in.skipBytes((opcode == 46 || opcode == 42) && (flags & 8192) != 0 ? 1 : 0); // aspect
            if (opcode == 42 || opcode == 50) {
                // With bit 1 << 27 set, the string is written in full; otherwise it is an index at
                // slot 12.
                out.add((flags & 134217728) != 0 ? (Object) str() : v(12)); // first use, or an index
            }
            if (opcode == 50) {
                // Text records end with another x, y pair after the string.
                out.add(v(0));
                out.add(v(1));
            }
            return out;
        }
    }
}
