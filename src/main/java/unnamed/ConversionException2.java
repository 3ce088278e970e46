package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

/**
 * Thrown by a compiler stage when an error was reported and the conversion cannot go on.
 */
public class ConversionException2 extends Exception {

    public ConversionException2(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Throws when the counter has seen an error.
     */
    public static void throwIfErrors(ErrorCounter counter) throws ConversionException2 {
        // With no errors this returns normally. Otherwise the message carries the count, as in "2
        // error(s) reported".
        if (counter.getErrorCount() > 0) {
            throw new ConversionException2(counter.getErrorCount() + " error(s) reported", null);
        }
    }

    /**
     * Reports the event as an error, then throws.
     */
    public static void report(ErrorEvent event, ErrorListener listener) throws ConversionException2 {
        report(event, listener, null);
    }

    /**
     * Reports the event as an error, then throws with the given cause.
     */
    public static void report(ErrorEvent event, ErrorListener listener, Throwable cause)
        throws ConversionException2 {
        // The listener hears of the error before the throw, so the error stays recorded even when
        // a caller catches the exception.
        listener.converterError(event);
        throw new ConversionException2(event.getMessage(), cause);
    }
}
