/*
 * Runs the compiler's Main class in a separate JVM whose working directory is a temporary folder,
 * which copyFixtures fills before every test. run records the exit code, standard output and
 * standard error in fields that each test then asserts on; output files are checked by their
 * header through assertPme or by raw byte search through contains. Most tests call run several
 * times in a row, and each call overwrites the three fields. Files written by earlier runs stay in
 * the folder, so later runs in the same test can read, overwrite or depend on them.
 */
package net.rim.plazmic.app.svgcompiler;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the command line as a child process (Main ends with System.exit) in a folder holding the
 * fixtures of src/test/resources/jobs and the files they reference.
 */
public class MainTest {

    /**
     * JUnit gives each test a fresh, empty folder, so an output file left by one test can never
     * satisfy another test's existence check.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Exit code, standard output and standard error of the latest run; every call to run replaces
     * all three.
     */
    private int exit;
    private String out;
    private String err;
    /**
     * Appended verbatim to the child's class path, so when set it must start with
     * File.pathSeparator, as settingsPrecedence does.
     */
    private String extraClassPath = "";

    @Before
    public void copyFixtures() throws Exception {
        String[] names = { "all.svg", "v11.svg", "media.svg", "bad.svg" };
        for (int i = 0; i < names.length; i++) {
            // getResourceAsStream returns null for a missing resource, and readAll then fails with
            // a NullPointerException, so a fixture absent from the test resources breaks every
            // test at setup.
            InputStream in = getClass().getResourceAsStream("/jobs/" + names[i]);
            write(names[i], readAll(in));
        }
        // The media and font files are written because the fixtures reference them by name; the
        // pmb test needs pic.png and tune.mid to exist and later deletes pic.png to provoke the
        // missing-file error.
        write("pic.png", new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
        write("tune.mid", "MThd".getBytes("US-ASCII"));
        write("font.svg", "<svg xmlns='http://www.w3.org/2000/svg'/>".getBytes("US-ASCII"));
    }

    private void run(String... args) throws Exception {
        List command = new ArrayList();
        // Starts the same Java installation as the test runner, through java.home, with the
        // runner's class path so that Main and its dependencies resolve.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path") + extraClassPath);
        command.add(Main.class.getName());
        command.addAll(Arrays.asList(args));
        // Relative input names such as all.svg and default outputs such as all.pme resolve in the
        // temporary folder, and settingsPrecedence relies on an svgc.properties written there
        // being found.
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.getRoot());
        // Standard error goes to a new file in the folder while standard output stays a pipe; a
        // file never fills up, so the child cannot block on stderr while the test is reading
        // stdout.
        builder.redirectError(dir.newFile());
        File errFile = builder.redirectError().file();
        Process process = builder.start();
        // Standard output is drained completely before waitFor; waiting first could hang if the
        // child fills the pipe buffer and blocks.
        out = new String(readAll(process.getInputStream()), "UTF-8");
        exit = process.waitFor();
        // The error file is read only after the child has exited, so it is complete.
        err = new String(Files.readAllBytes(errFile.toPath()), "UTF-8");
    }

    /**
     * Closes the stream it is given, so callers pass freshly opened streams and never close them
     * themselves.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private void write(String name, byte[] data) throws Exception {
        OutputStream o = new FileOutputStream(file(name));
        o.write(data);
        o.close();
    }

    private File file(String name) {
        return new File(dir.getRoot(), name);
    }

    private byte[] read(String name) throws Exception {
        return readAll(new FileInputStream(file(name)));
    }

    /** The PME magic and the content version: 0x0102 for 1.2, 0x0002 for 0.2. */
    private void assertPme(String name, int version) throws Exception {
        DataInputStream in = new DataInputStream(new FileInputStream(file(name)));
        // DataInputStream reads big-endian, so the int and the short are compared in the order
        // their bytes appear in the file.
        assertEquals(0xD3504D45, in.readInt());
        assertEquals(version, in.readUnsignedShort());
        in.close();
    }

    private static boolean contains(byte[] data, String text) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so any byte sequence can be searched as
        // text; for example the string searched in optionsChangeTheOutput matches the bytes FE FF
        // 00 41 00 6C 00 6C.
        return new String(data, "ISO-8859-1").indexOf(text) >= 0;
    }

    @Test
    public void compilesToPme12ByDefault() throws Exception {
        run("all.svg");
        // With no options the default settings apply, so Message lines are printed, and the
        // summary must count exactly one warning for all.svg.
        assertEquals(out, 0, exit);
        assertTrue(out, out.startsWith("Message: SVG compiler version"));
        assertTrue(out, out.contains("Message: Compiling file all.svg"));
        assertTrue(out, out.contains("Warning: 1 warning(s), 0 message(s)"));
        assertTrue(out, out.contains("Message: Compilation of all.svg complete (all.pme)"));
        assertFalse(out, out.contains("Error"));
        assertPme("all.pme", 0x0102);
    }

    @Test
    public void contentVersion02FromOptionDocumentOrInstruction() throws Exception {
        // media.svg compiles to 0x0102 without options elsewhere in this class, so here the -pme
        // option alone forces version 0.2.
        run("-pme", "02", "media.svg", "-o", "forced.pme");
        assertPme("forced.pme", 0x0002);
        // v11.svg gets 0.2 with no option, so the version is taken from the document itself.
        run("-errorlevel", "errors", "v11.svg");
        assertEquals(0, exit);
        assertPme("v11.pme", 0x0002);
        // Prepends a processing instruction to the media.svg content; that instruction alone
        // switches the output to 0.2.
        write("pi.svg", ("<?plazmic pmeVersion=\"0.2\"?>" + new String(read("media.svg"), "UTF-8"))
              .getBytes("UTF-8"));
        run("-errorlevel", "errors", "pi.svg");
        assertPme("pi.pme", 0x0002);
    }

    @Test
    public void pmbBundlesTheFileWithItsImageAndSound() throws Exception {
        run("-pmb", "media.svg");
        assertEquals(out, 0, exit);
        DataInputStream in = new DataInputStream(new FileInputStream(file("media.pmb")));
        assertEquals(0xDF504D42, in.readInt());
        // Three entries: the compiled file plus the image and the sound that media.svg uses.
        assertEquals(3, in.readUnsignedShort());
        List entries = new ArrayList();
        // Each entry is a type, a name and an int length followed by that many data bytes, which
        // are skipped.
        for (int i = 0; i < 3; i++) {
            String type = in.readUTF();
            String name = in.readUTF();
            // Only the last path segment is kept, so a name stored as an absolute or a relative
            // path compares the same.
            entries.add(type + " " + name.substring(name.lastIndexOf('/') + 1));
            in.skipBytes(in.readInt());
        }
        // Nothing may follow the third entry.
        assertEquals(-1, in.read());
        // The compiled file comes first, and its name has an empty last segment; the other two
        // entries may appear in either order, hence containsAll.
        assertEquals("application/x-vnd.rim.pme ", entries.get(0));
        assertTrue(entries.toString(), entries.containsAll(Arrays.asList(
            new String[] { "image/png pic.png", "audio/midi tune.mid" })));
        in.close();
        file("pic.png").delete();
        run("-pmb", "media.svg", "-o", "missing.pmb");
        // With the image gone the bundle fails with exit 5, the error names the absolute path, and
        // no partial bundle is left behind.
        assertEquals(5, exit);
        assertTrue(out, out.contains("Error: File not found: " + file("pic.png").getAbsolutePath()));
        assertFalse(file("missing.pmb").exists());
    }

    @Test
    public void gzipInputAndDoctypes() throws Exception {
        // A gzip-compressed .svgz input must compile like plain SVG and yield z.pme.
        GZIPOutputStream gzip = new GZIPOutputStream(new FileOutputStream(file("z.svgz")));
        gzip.write(read("media.svg"));
        gzip.close();
        run("-errorlevel", "warnings", "z.svgz");
        assertEquals(0, exit);
        assertPme("z.pme", 0x0102);
        String svg = new String(read("media.svg"), "UTF-8");
        write("known.svg", ("<!DOCTYPE svg PUBLIC '-//x//DTD SVG//EN' "
            + "'http://www.vectordocs.example/dtd/1_0/svg.dtd'>" + svg).getBytes("UTF-8"));
        write("unknown.svg", ("<!DOCTYPE svg PUBLIC '-//W3C//DTD SVG 1.1//EN' "
            + "'http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd'>" + svg).getBytes("UTF-8"));
        // Two inputs in one run: the first has a recognized DOCTYPE, the second a DTD the compiler
        // does not know, which still compiles and writes output but draws a warning naming its
        // public id.
        run("-errorlevel", "warnings", "known.svg", "unknown.svg");
        assertEquals(out, 0, exit);
        // At warnings level the first output line is known.svg's summary, and it must report no
        // warnings.
        assertTrue(out, out.startsWith("Warning: 0 warning(s), 0 message(s)"));
        assertTrue(out, out.contains("Warning: Unrecognized DTD: -//W3C//DTD SVG 1.1//EN"));
        assertTrue(file("unknown.pme").exists());
    }

    @Test
    public void usageAndVersion() throws Exception {
        // With no arguments, usage goes to standard error, nothing goes to standard output, and
        // the exit code is 0.
        run();
        assertEquals(0, exit);
        assertTrue(err, err.contains("Usage:"));
        assertTrue(err, err.contains("-outputFileAbsolute <outputfile>"));
        assertEquals("", out);
        // -help takes precedence over an input file, so nothing is compiled.
        run("-help", "all.svg");
        assertEquals(0, exit);
        assertTrue(err, err.contains("Usage:"));
        assertFalse(file("all.pme").exists());
        run("-version");
        assertEquals(0, exit);
        assertEquals("SVG compiler version 3.0.0.20", out.trim());
    }

    @Test
    public void optionErrorsExitWith3() throws Exception {
        // cases[i] pairs with lines[i]; each bad command line must print exactly that single line
        // and exit with 3, including a trailing -o with no value.
        String[][] cases = {
            { "-foo", "all.svg" },
            { "-pme", "99", "all.svg" },
            { "-logfile", "log.txt", "all.svg" },
            { "-o", "x.pme", "all.svg", "media.svg" },
            { "all.svg", "-o" } };
        String[] lines = {
            "Unrecognized option: -foo",
            "Unrecognized option: -pme 99",
            "The -logfile option is not supported",
            "The -o option can only be used with a single input file",
            "Unrecognized option: -o" };
        for (int i = 0; i < cases.length; i++) {
            run(cases[i]);
            assertEquals(lines[i], 3, exit);
            assertEquals(lines[i], out.trim());
        }
        // all.svg appears in almost every case, yet no all.pme may be written.
        assertFalse(file("all.pme").exists());
    }

    @Test
    public void settingsPrecedence() throws Exception {
        // An svgc.properties in the working directory is read with no option: it selects 0.2, and
        // errorLevel=errors suppresses all output.
        write("svgc.properties", "svgc.pmeVersion=02\nsvgc.errorLevel=errors\n".getBytes("US-ASCII"));
        run("media.svg");
        assertEquals("", out);
        assertPme("media.pme", 0x0002);
        write("p.properties", "svgc.pmeVersion=12\n".getBytes("US-ASCII"));
        // A file given with -p overrides the default file, and an option on the command line
        // overrides both.
        run("-p", "p.properties", "media.svg");
        assertPme("media.pme", 0x0102);
        run("-p", "p.properties", "-pme", "02", "media.svg");
        assertPme("media.pme", 0x0002);
        run("-p", "nothere.properties", "media.svg");
        // A -p file that cannot be read ends the run with exit code 4.
        assertEquals(4, exit);
        assertEquals("Error: Cannot read property file nothere.properties", out.trim());
        // The folder name contains a space; the default properties file, moved out of the working
        // directory onto the class path, must still apply.
        File onClassPath = new File(dir.newFolder("conf dir"), "svgc.properties");
        assertTrue(file("svgc.properties").renameTo(onClassPath));
        extraClassPath = File.pathSeparator + onClassPath.getParent();
        run("-o", "cp.pme", "media.svg");
        assertEquals("", out);
        assertPme("cp.pme", 0x0002);
    }

    @Test
    public void errorLevelFiltersOutput() throws Exception {
        run("-errorlevel", "messages", "bad.svg");
        assertEquals(5, exit);
        assertTrue(out, out.contains("Message: Compiling file bad.svg"));
        assertTrue(out, out.contains("Warning: No known DTD found"));
        run("-errorlevel", "warnings", "bad.svg");
        assertFalse(out, out.contains("Message:"));
        assertTrue(out, out.contains("Warning: No known DTD found"));
        run("-errorlevel", "errors", "bad.svg");
        assertEquals(5, exit);
        // At errors level only the errors and the final count appear; carriage returns are removed
        // so the comparison holds for either line ending.
        assertEquals("Error: Unsupported element <metadata>\n"
            + "Error: The value abc of attribute x of <rect> named r is invalid\n"
            + "2 error(s) encountered; no output file was written\n", out.replace("\r", ""));
    }

    @Test
    public void outputNamesWildcardsAndSummary() throws Exception {
        run("-errorlevel", "errors", "-o", "named.pme", "media.svg");
        assertPme("named.pme", 0x0102);
        run("-errorlevel", "errors", "-outputFileAbsolute", file("abs.pme").getPath(), "media.svg");
        assertPme("abs.pme", 0x0102);
        run("-errorlevel", "warnings", "v*.svg", "m?dia.svg", "b*.svg");
        // ProcessBuilder starts no shell, so the compiler itself expands the wildcards; they match
        // v11.svg, media.svg and bad.svg, and bad.svg's failure alone makes the exit code 5.
        assertEquals(5, exit);
        assertTrue(out, out.contains("Warning: 2 file(s) compiled, 1 file(s) failed"));
        assertPme("v11.pme", 0x0002);
        assertPme("media.pme", 0x0102);
    }

    @Test
    public void optionsChangeTheOutput() throws Exception {
        run("-errorlevel", "errors", "all.svg");
        byte[] plain = read("all.pme");
        // Output encoding is written into the file, and the text is stored two bytes per character
        // after the FE FF bytes.
        run("-errorlevel", "errors", "-outputencoding", "UTF-16", "all.svg");
        byte[] utf16 = read("all.pme");
        assertTrue(contains(utf16, "UTF-16") && contains(utf16, "\u00fe\u00ff\0A\0l\0l"));
        // -noversion drops the "SVGC Version" metadata that a plain run includes.
        run("-errorlevel", "errors", "-noversion", "all.svg");
        assertTrue(contains(plain, "SVGC Version"));
        assertFalse(contains(read("all.pme"), "SVGC Version"));
        // For 1.2 output -bgcolor has no effect except a warning.
        run("-errorlevel", "warnings", "-bgcolor", "red", "all.svg");
        assertTrue(out, out.contains("Warning: The background color option is ignored for this output"));

        run("-errorlevel", "errors", "v11.svg");
        byte[] white = read("v11.pme");
        run("-errorlevel", "errors", "-bgcolor", "red", "v11.svg");
        byte[] red = read("v11.pme");
        // For 0.2 output the colour changes the bytes but not the length, so it occupies a
        // fixed-size field.
        assertFalse(Arrays.equals(white, red));
        assertEquals(white.length, red.length);
        run("-errorlevel", "errors", "-splitcomplex", "v11.svg");
        assertTrue(read("v11.pme").length > white.length);
        // The later -nosplitcomplex cancels -splitcomplex, and the output is byte-for-byte the
        // same as the plain run.
        run("-errorlevel", "errors", "-splitcomplex", "-nosplitcomplex", "v11.svg");
        assertArrayEquals(white, read("v11.pme"));
    }

    @Test
    public void faultsGiveTheirExitCodes() throws Exception {
        // The unclosed rect makes the XML unparseable: exit 5, an error with line and column, and
        // no output file.
        write("broken.svg", "<svg xmlns='http://www.w3.org/2000/svg'><rect></svg>".getBytes("US-ASCII"));
        run("-errorlevel", "errors", "broken.svg");
        assertEquals(5, exit);
        assertTrue(out, out.startsWith("Error: Line 1, column "));
        assertFalse(file("broken.pme").exists());
        run("-errorlevel", "errors", "nothere.svg");
        // A missing input file gives exit code 1; an output path in a folder that does not exist
        // gives 2.
        assertEquals(1, exit);
        assertEquals("Error: Cannot open input file nothere.svg", out.trim());
        run("-errorlevel", "errors", "-o", new File(file("no-dir"), "x.pme").getPath(), "media.svg");
        assertEquals(2, exit);
        assertTrue(out, out.startsWith("Error: Cannot open output file"));
    }
}
