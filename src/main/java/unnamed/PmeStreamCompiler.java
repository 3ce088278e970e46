package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorListener;

/**
 * Implementations report problems through the listener and may also throw ConversionException2 to
 * stop.
 */
public interface PmeStreamCompiler
    extends CompilerStage
{
    /**
     * Converts a byte stream to its PME representation.
     *
     * @param inputStream the input stream.
     * @param outputStream the output stream.
     * @param context the converter context.
     * @param errorListener the error logger.
     *
     * @exception ConversionException2 thrown when the stream could not be converted.
     * @exception IOException thrown when the stream could not be read or written.
     */
    public void compile(
        InputStream inputStream,
        OutputStream outputStream,
        ConverterContext context,
        ErrorListener errorListener)
        throws ConversionException2, IOException;
}
