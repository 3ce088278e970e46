/*
 * Packages an already compiled PMB document with the external resources it references. The whole
 * input is read into memory, and a ReferenceScanner finds the referenced URLs in those bytes. The
 * URLs are resolved against the URL carried by the context, which must be a UrlConverterContext,
 * and PmbWriter writes the original bytes plus the resolved resources. Missing, excessive or
 * unreadable resources, and any runtime failure, are each turned into an ErrorEvent with its own
 * id and passed to ConversionException2.report.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

public class PmbFileConverter implements PmeStreamCompiler
{

//--- Construction --------------------------------------------------
    public PmbFileConverter( final ReferenceScanner scanner )
    {
        this.scanner = scanner;
    }

//--- Document conversion -------------------------------------------
    public final void compile(
        final InputStream inputStream,
        final OutputStream outputStream,
        final ConverterContext context,
        final ErrorListener errorListener)
        throws ConversionException2, IOException
    {
        try {
            // A context that is not a UrlConverterContext throws a ClassCastException here, which
            // the outer catch reports as a compile_error.
            final URL url = ((UrlConverterContext)context).getUrl();

            try {
                // The full input must be in memory because the same byte array is both scanned for
                // references and written out unchanged.
                final byte[] pmb = StreamUtils.readAll( inputStream );
                final Iterator urls = scanner.scan( pmb );

                final List resources = RemoteResource.resolveAll( url, urls );

                final PmbWriter writer = new PmbWriter( outputStream );
                writer.write(pmb, resources);
                writer.flush();
                writer.close();
            }
            catch (
                MissingUrlException ee )
            {
                final URL missingUrl = ee.getUrl();
                // When the missing URL maps to a local file, the event names that file's absolute
                // path under missing_file. Otherwise the URL text is reported under
                // missing_resource.
                final File file = StreamUtils.toFile( missingUrl );

                final ErrorEvent errorEvent;

                if ( null != file ) {
                    errorEvent = new ErrorEvent(
                        "missing_file",
                        "missing_file",
                        new Object[] { file.getAbsolutePath() } );
                } else {
                    errorEvent = new ErrorEvent(
                        "missing_resource",
                        "missing_resource",
                        new Object[] { missingUrl.toString() } );
                }

                ConversionException2.report(errorEvent, errorListener, ee);
            }
            catch (
                ResourcesExceededException ee )
            {
                // The URL reported here is the document's base URL from the context, not the URL
                // of any single resource.
                ConversionException2.report(
                    new ErrorEvent(
                        "resources_exceeded",
                        "resources_exceeded",
                        new Object[] { url.toString() } ),
                    errorListener,
                    ee );
            }
            catch (
                final IOException ee )
            {
                // Any other I/O failure is reported under pmbfile_warning with no arguments, so
                // the message cannot name the failing resource.
                ConversionException2.report(
                    new ErrorEvent(
                        "pmbfile_warning",
                        "pmbfile_warning",
                        new Object[ 0 ] ),
                    errorListener,
                    ee );
            }
        }
        catch (
            final RuntimeException ee )
        {
            // Runtime failures anywhere in the block, including ones raised inside the handlers
            // above, end up here under compile_error with the exception message as the argument.
            ConversionException2.report(
                new ErrorEvent(
                    ee.getMessage(),
                    "compile_error",
                    new Object[] { ee.getMessage() } ),
                errorListener,
                ee );
        }
    }

//--- Data ----------------------------------------------------------
    private final ReferenceScanner scanner;
}
