package net.rim.plazmic.internal.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The base converter interface.
 * 
 */
public interface Converter {

    /**
     * Interface constants are implicitly static and final, so every implementing class also sees
     * this rcsid as a member.
     */
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/Converter.java#1 $";

    /**
     * Convert from one format to another. <CODE>ConverterContext</CODE> object
     * will be used and it must be of a particular type depending on how the
     * convertion will have to happen.
     * 
     * @param source
     *            input stream to read data from.
     * @param target
     *            output stream to write result into.
     * @param ctx
     *            parameter object that provides more context to convertion.
     * 
     * @throws ConversionException
     *             if conversion could not be performed.
     * @throws IOException
     *             if it was not possible to write converted document
     *             information to the target stream.
     * @see net.rim.plazmic.internal.converter.ConverterContext
     */
    void convert(InputStream source, OutputStream target, ConverterContext ctx) throws ConversionException, IOException;

    /**
     * Convert from one format to another. Assume that
     * <CODE>ConverterContext</CODE> object was already set prior to this
     * invocation.
     * 
     * @param source
     *            input stream to read data from.
     * @param target
     *            output stream to write result into.
     * 
     * @throws ConversionException
     *             if conversion could not be performed.
     * @throws IOException
     *             if it was not possible to write converted document
     *             information to the target stream.
     */
    void convert(InputStream source, OutputStream target) throws ConversionException, IOException;

    /**
     * Set up context for actual conversion.
     * 
     * @param ctx
     *            parameter object that provides more context to convertion.
     */
    void setConverterContext(ConverterContext ctx);

}
