/*
 * Runs SVGCompiler end to end: a helper gives a fresh compiler the converter context, feeds it a
 * UTF-8 SVG string as a stream and returns the bytes written. One test checks the start of the
 * output of a small valid document. The other expects the first invalid attribute to surface as a
 * ConversionException whose message keeps the report's wording.
 */
package net.rim.plazmic.internal.converter.svgtopme;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import net.rim.plazmic.internal.converter.ConversionException;

import org.junit.Test;

public class SVGCompilerTest {

    private static byte[] convert(String svg, PMEConverterContext ctx) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new compiler for each call, so no state is shared between conversions or tests.
        SVGCompiler compiler = new SVGCompiler();
        compiler.setConverterContext(ctx);
        compiler.convert(new ByteArrayInputStream(svg.getBytes("UTF-8")), out);
        return out.toByteArray();
    }

    @Test
    public void convertsThroughTheLibraryCall() throws Exception {
        PMEConverterContext ctx = new PMEConverterContext();
        byte[] pme = convert("<svg xmlns='http://www.w3.org/2000/svg' version='1.2' width='10' height='10'>"
                             + "<rect id='r' width='5' height='5'/></svg>", ctx);
        // Only the first six bytes are checked: one lead byte, three ASCII letters at offsets 1 to
        // 3, then the bytes at offsets 4 and 5.
        assertEquals((byte) 0xD3, pme[0]);
        assertEquals("PME", new String(pme, 1, 3, "US-ASCII"));
        assertEquals(1, pme[4]);
        assertEquals(2, pme[5]);
    }

    @Test
    public void firstErrorBecomesAConversionException() throws Exception {
        try {
            // The bad x on the rect comes before the metadata element, which ModelRulesTest
            // expects to be reported as unsupported, so the message shows that the exception
            // carries the first report.
            convert("<svg xmlns='http://www.w3.org/2000/svg' version='1.2' width='10' height='10'>"
                    + "<rect id='r' x='abc' width='5' height='5'/><metadata/></svg>",
                    new PMEConverterContext());
            fail();
        } catch (ConversionException e) {
            // The stages report the listener's exception once more as a compile error on its way out.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error: "));
            assertTrue(e.getMessage(), e.getMessage().endsWith("The value abc of attribute x of <rect> named r is invalid"));
        }
    }
}
