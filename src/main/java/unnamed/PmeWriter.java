/*
 * Writes an XFormsModel as a PME stream. The encoding comes from the PMEConverterContext, a
 * PmeWriter2 is bound to the base class, the model is encoded under a fixed format version, and
 * the document is then finished and the stream flushed and closed. An unknown encoding goes
 * straight to the listener as unsupported_encoding. Every other exception goes through
 * ConversionException2.report as compile_error.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

public class PmeWriter extends StreamWriterBase
{
    public void write(
        final Object source,
        final OutputStream outputStream,
        final ConverterContext ctx,
        final ErrorListener errorListener )
        throws ConversionException2, IOException
    {
        try {
            // Both casts sit inside the try, so a wrong source or context type is reported as
            // compile_error rather than escaping.
            final XFormsModel form = (XFormsModel) source;
            final PMEConverterContext context = (PMEConverterContext) ctx;

            // open stream
            final PmeWriter2 out = new PmeWriter2( outputStream );
            // The output encoding is set first and the writer is bound only afterwards, so an
            // unknown encoding fails before any model data is written.
            out.setEncoding( context.getOutputEncoding() );
            super.bindSource( out.getWriter() );

            // encode the whole model
            out.setVersion( 16908288 );
            // The whole model is encoded in one call, and finish and endDocument must follow it
            // before the underlying stream is flushed and closed.
            out.encode( form );

            out.finish();
            out.endDocument();
            outputStream.flush();
            outputStream.close();
        } catch ( final UnsupportedEncodingException uee ) {
            // This catch has to come before the general Exception catch, since
            // UnsupportedEncodingException is an Exception subtype and would otherwise be
            // unreachable. Unlike the other failures, it is sent to converterError directly.
            errorListener.converterError(
                new ErrorEvent( uee.getMessage(), "unsupported_encoding", new Object[]{ uee.getMessage() } ) );
        } catch ( final Exception ee ) {
            // The output stream is closed only on the success path above, not after a failure
            // handled here.
            ConversionException2.report(
                new ErrorEvent( ee.getMessage(), "compile_error", new Object[]{ ee.getMessage() } ),
                errorListener,
                ee );
        }
    }
}
