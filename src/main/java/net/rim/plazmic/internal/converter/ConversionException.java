package net.rim.plazmic.internal.converter;

/**
 * Thrown when a conversion could not be performed.
 */
public class ConversionException extends RuntimeException {

    public ConversionException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public ConversionException(Throwable cause) {
        super(cause);
    }
}
