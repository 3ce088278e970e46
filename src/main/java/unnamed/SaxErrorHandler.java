/*
 * Bridges SAX parser diagnostics to an ErrorListener. Warnings become converterWarning, while both
 * recoverable and fatal errors become converterError. Each event uses the id parse_error, with the
 * line number, column number and message as arguments.
 */
package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SaxErrorHandler implements ErrorHandler {
    public SaxErrorHandler( ErrorListener errorListener ) {
        listener = errorListener;
    }

    public void warning( SAXParseException exception ) throws SAXException
    {
        reportWarning( exception );
    }

    public void error( SAXParseException exception ) throws SAXException
    {
        reportError( exception );
    }

    public void fatalError( SAXParseException exception ) throws SAXException
    {
        // Fatal errors are reported exactly like recoverable ones, so the listener cannot tell
        // them apart from the event alone.
        reportError( exception );
    }

    private void reportError( SAXParseException exception ) throws SAXException
    {
        // The line and column are turned into strings by concatenation. SAXParseException reports
        // -1 for either one when the position is unknown, so the argument would then be "-1".
        ErrorEvent event = new ErrorEvent(
            exception.getMessage(),
            "parse_error",
            new Object[] {
                "" + exception.getLineNumber(),
                "" + exception.getColumnNumber(),
                exception.getMessage()
            } );
        listener.converterError( event );
    }

    private void reportWarning( SAXParseException exception ) throws SAXException
    {
        ErrorEvent event = new ErrorEvent(
            exception.getMessage(),
            "parse_error",
            new Object[] {
                "" + exception.getLineNumber(),
                "" + exception.getColumnNumber(),
                exception.getMessage()
            } );
        listener.converterWarning( event );
    }

    private ErrorListener listener;
}
