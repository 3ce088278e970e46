package net.rim.plazmic.internal.converter;

import java.util.Iterator;

/**
 * Generic converter, that is able to adapt objects of one kind to objects of
 * another kind. Input object is called <I>source</I>, while output is called
 * <I>target</I>.
 * <BR/>
 * Unlike {@link net.rim.plazmic.internal.converter.Converter Converter} this
 * interface expects objects rather than streams.
 * Implementor may decide to return
 * {@link net.rim.plazmic.internal.converter.GenericConverter#convert(Object) converted}
 * object or to throw
 * {@link net.rim.plazmic.internal.converter.ConversionException
 * ConversionException}.
 * 
 */
public interface GenericConverter extends Converter, ErrorListenerContainer {

    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/GenericConverter.java#3 $";

    /**
     * Convertion method.
     * 
     * @param source
     *            object to convert.
     * 
     * @throws ConversionException
     *             if object could not be converted.
     */
    Object convert(Object source) throws ConversionException;

    /**
     * Get incoming and outgoing convertion formats.
     * 
     * @return an iterator of objects of type
     *         {@link unnamed.ConversionPair ConversionPair}.
     */
    Iterator getConversions();

    /**
     * Get converter context that should be used to do converions.
     * 
     * @return converter context object to use during convertions.
     */
    ConverterContext getConverterContext();

}
