/*
 * Runs SVG text, plain or gzip-compressed, through SvgConverter with a shared converter context
 * and an EventLog. It checks the returned root element, the logged events and the settings the
 * parse writes into the context. The context and the log persist across parses within one test, so
 * later assertions see state left by earlier parses.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;
import org.w3c.dom.Element;

public class SvgConverterTest {

    private static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' version='1.2'><rect width='5' height='5'/></svg>";

    private final PMEConverterContext ctx = new PMEConverterContext();
    private final EventLog log = new EventLog();

    /**
     * Decompresses the stream first when it holds gzip data, then converts it and casts the result
     * to the root element.
     */
    private Element parse(InputStream in) throws Exception {
        return (Element) new SvgConverter().convert(StreamUtils.gunzipIfCompressed(in), ctx, log);
    }

    private Element parse(String text) throws Exception {
        return parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    @Test
    public void plainAndGzippedDocumentsGiveTheSvgElement() throws Exception {
        Element svg = parse(SVG);
        assertEquals("svg", svg.getTagName());
        assertEquals("rect", ((Element) svg.getFirstChild()).getTagName());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(packed);
        gzip.write(SVG.getBytes("UTF-8"));
        gzip.close();
        assertEquals("svg", parse(new ByteArrayInputStream(packed.toByteArray())).getTagName());
        // Each parse of a document with no DOCTYPE logs one missing-grammar warning, so two parses
        // log two.
        assertEquals("[warning:no_grammar_found, warning:no_grammar_found]", log.events.toString());
    }

    @Test
    public void knownDoctypeResolvesOfflineAndUnknownOneWarns() throws Exception {
        // A recognized system identifier logs nothing; an unknown one logs an unrecognized URI
        // warning followed by the missing-grammar warning.
        parse("<!DOCTYPE svg PUBLIC '-//x//DTD SVG//EN' 'http://www.vectordocs.example/dtd/1_0/svg.dtd'>" + SVG);
        assertEquals("[]", log.events.toString());
        parse("<!DOCTYPE svg PUBLIC '-//x//DTD SVG//EN' 'http://example.org/svg11.dtd'>" + SVG);
        assertEquals("[warning:unrecognized_uri, warning:no_grammar_found]", log.events.toString());
    }

    @Test
    public void documentVersionAndProcessingInstructionSetTheContext() throws Exception {
        parse("<svg xmlns='http://www.w3.org/2000/svg' version='1.1'/>");
        // An SVG 1.1 document maps to PME version 0.2, with PMB output off.
        assertEquals(PmeVersion.VERSION_0_2, ctx.getPMEVersion());
        assertFalse(ctx.isPMBOutput());
        // The processing instruction changes both settings in the shared context.
        parse("<?plazmic pmeVersion=\"1.2\" pmb=\"true\"?><svg xmlns='http://www.w3.org/2000/svg' version='1.1'/>");
        assertEquals(PmeVersion.VERSION_1_2, ctx.getPMEVersion());
        assertTrue(ctx.isPMBOutput());
        // A command-line property set afterwards replaces the version again.
        ctx.setProperty(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.pmeVersion", "02");
        assertEquals(PmeVersion.VERSION_0_2, ctx.getPMEVersion());
        String declared = "<?xml version='1.0' encoding='UTF-8'?>" + SVG;
        // The parser reports the version given in the XML declaration.
        assertEquals("1.0", new SvgDocumentParser(new ByteArrayInputStream(declared.getBytes("UTF-8")),
            log, null, false).getXmlVersion());
    }

    @Test
    public void malformedXmlIsAParseError() throws Exception {
        try {
            // An unclosed rect makes the parse throw and log a parse error; the events list serves
            // as the failure message.
            parse("<svg xmlns='http://www.w3.org/2000/svg'><rect></svg>");
            fail();
        } catch (ConversionException2 expected) {
        }
        assertTrue(log.events.toString(), log.events.contains("error:parse_error"));
    }
}
