package net.rim.plazmic.internal.converter;

/**
 * Base interface for all converter contexts.
 * 
 */
public interface ConverterContext {

    /**
     * Marker interface with no methods; each converter casts it to the concrete context type it
     * needs.
     */
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ConverterContext.java#1 $";

}
