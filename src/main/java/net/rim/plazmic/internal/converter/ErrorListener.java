package net.rim.plazmic.internal.converter;

/**
 * Object that is eager to be notified about errors encountered during
 * conversion.
 * 
 */
public interface ErrorListener {

    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ErrorListener.java#1 $";

    /**
     * Called for non-fatal problems; implementations may ignore it.
     */
    void converterWarning( ErrorEvent event );

    /**
     * Called for errors; an implementation may throw an unchecked exception here to abort the
     * conversion.
     */
    void converterError( ErrorEvent event );

    /**
     * Called for informational events only.
     */
    void converterMessage( ErrorEvent event );
}
