package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

/**
 * The parser stage: reads the SVG document into a DOM and returns its root svg element. The
 * version from the svg element, and the PME version and PMB flag from the compiler's processing
 * instruction, are stored in the context at the lowest level, the instruction over the element.
 */
public class SvgConverter implements Converter2 {

    public Object convert(InputStream input, ConverterContext context, ErrorListener errors)
        throws ConversionException2, IOException {
        PMEConverterContext ctx = (PMEConverterContext) context;
        // baseUri stays null when the context has no input URL or the URL is malformed.
        String baseUri = null;
        try {
            URL url = ctx.getInputURL();
            if (url != null) {
                baseUri = url.toString();
            }
        } catch (MalformedURLException e) {
            baseUri = null;
        }
        SvgDocumentParser parser = new SvgDocumentParser(input, errors, baseUri, false);
        // The svg element's version goes under the PME version key; the instruction's version, set
        // next, replaces it when both are present.
        if (parser.getSvgSpec() != null) {
            ctx.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion",
                            parser.getSvgSpec().getCode());
        }
        if (parser.getPmeSpec() != null) {
            ctx.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion",
                            parser.getPmeSpec().getCode());
        }
        // The PMB flag is stored as its toString text.
        if (parser.getPmbFlag() != null) {
            ctx.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmbOutput",
                            parser.getPmbFlag().toString());
        }
        // Only the root svg element is returned; the context properties are this stage's other
        // output.
        return parser.getSvgElement();
    }
}
