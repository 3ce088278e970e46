/*
 * Tests PmbFileConverter, which packs a PME input and each file that a ReferenceScanner names into
 * one bundle. bundle() converts a fixed three-byte input with a scanner that returns the given
 * names whatever it is passed, and resolves those names against the URL of a.svg in a temporary
 * folder. The first test reads the bundle back as a magic int, a u16 entry count, and then, for
 * each entry, a MIME type, a URL and int-length-prefixed data. The second test checks that naming
 * an absent file fails and logs that file's absolute path.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PmbFileConverterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final EventLog log = new EventLog();

    private byte[] bundle(final String[] references) throws Exception {
        File svg = dir.newFile("a.svg");
        // The scanner ignores the PME bytes, so the reference order given here is the entry order
        // after the PME entry.
        PmbFileConverter converter = new PmbFileConverter(new ReferenceScanner() {
            public Iterator scan(byte[] pme) {
                return Arrays.asList(references).iterator();
            }
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Relative names resolve against a.svg's URL, which places them in the folder root where
        // write() puts files.
        converter.compile(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), out,
                          new UrlConverterContext(svg.toURI().toURL()), log);
        return out.toByteArray();
    }

    private void write(String name, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), name));
        out.write(data);
        out.close();
    }

    @Test
    public void packsThePmeAndEachReferencedFile() throws Exception {
        write("pic.png", new byte[] { 9, 8 });
        write("tune.mid", new byte[] { 7 });
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
            bundle(new String[] { "pic.png", "tune.mid" })));
        assertEquals(0xDF504D42, in.readInt());
        // 3 entries: the PME itself plus the two references.
        assertEquals(3, in.readUnsignedShort());
        String[][] expected = {
            { "application/x-vnd.rim.pme", "" },
            { "image/png", new File(dir.getRoot(), "pic.png").toURI().toURL().toString() },
            { "audio/midi", new File(dir.getRoot(), "tune.mid").toURI().toURL().toString() } };
        // Traced: 3 bytes of PME input, 2 bytes of pic.png, 1 byte of tune.mid.
        int[] lengths = { 3, 2, 1 };
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], in.readUTF());
            assertEquals(expected[i][1], in.readUTF());
            assertEquals(lengths[i], in.readInt());
            in.skipBytes(lengths[i]);
        }
        // A read of -1 shows that nothing follows the last entry.
        assertEquals(-1, in.read());
        assertTrue(log.events.isEmpty());
    }

    @Test
    public void missingFileIsReportedByItsPath() throws Exception {
        try {
            bundle(new String[] { "gone.png" });
            fail();
        } catch (ConversionException2 expected) {
        }
        // Exactly one event is logged, and its first argument is the path.
        assertEquals("[error:missing_file]", log.events.toString());
        assertEquals(new File(dir.getRoot(), "gone.png").getAbsolutePath(),
                     ((Object[]) log.data.get(0))[0]);
    }
}
