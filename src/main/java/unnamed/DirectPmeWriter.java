/*
 * Adapts a StreamWriter to the StreamWriterBase write contract by casting the source object to an
 * XFormsModel and writing it directly to the output stream. The writer is required at
 * construction, and a null one is rejected immediately.
 */
package unnamed;

import java.io.OutputStream;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

public class DirectPmeWriter extends StreamWriterBase
{
    public DirectPmeWriter( final StreamWriter writer )
    {
        if ( null == writer ) {
            throw new NullPointerException();
        }

        this.writer = writer;
    }


    public void write(
        final Object source,
        final OutputStream outputStream,
        final ConverterContext ctx,
        final ErrorListener errorListener )
        throws ConversionException2
    {
        // Any RuntimeException, including a ClassCastException from a source that is not an
        // XFormsModel, is reported with id compile_error and the exception message as its only
        // argument.
        try {
            writer.writeTo( (XFormsModel) source, outputStream );
        } catch ( final RuntimeException ee ) {
            ConversionException2.report(
                new ErrorEvent( ee.getMessage(), "compile_error", new Object[]{ ee.getMessage() } ),
                errorListener,
                ee );
        }
    }

    private final StreamWriter writer;
}
