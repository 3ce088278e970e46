/*
 * Compiles an SVG stream into PME or PMB output by handing the work to a GenericConverter that
 * getConverter builds around an SvgToPmeConverter2. A caller either passes a context to the
 * three-argument convert, or stores one with setConverterContext and then calls the two-argument
 * form. Either way, the context must be a PMEConverterContext. Each convert call builds a fresh
 * converter and registers one listener on it. That listener ignores warnings and messages but
 * throws ConversionException on an error, with the text formatted from the message bundle loaded
 * at construction.
 */
package net.rim.plazmic.internal.converter.svgtopme;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.GenericConverter;

import unnamed.AnimationException;
import unnamed.ConversionException2;
import unnamed.ConversionPair;
import unnamed.ErrorListenerList;
import unnamed.MessageBundle;
import unnamed.PmeStreamCompiler;
import unnamed.SvgToPmeConverter2;

/**
 * Main converter class to convert SVG into PME or PMB.
 * In order to actually do the conversion this class should have an
 * appropriate {@link net.rim.plazmic.internal.converter.ConverterContext
 * converter context}
 * set and {@link #convert(InputStream,OutputStream) convert} method called.
 * 
 */
public class SVGCompiler
    implements net.rim.plazmic.internal.converter.Converter
{

    public static final String rcsid =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/SVGCompiler.java#6 $";

    /** Current version number of the SVGC */
    public static final String SVGC_VERSION_NUM = "3.0.0.";

    public static final String SVGC_VERSION = "SVGC Version";

    /** Converter context used to convert */
    public ConverterContext context = null;

    /** Base resource name for loading i18n messages */
    public static final String SVGC_MESSAGE_RESOURCE = "message";

    /** mime pair for pme file */
    private static final ConversionPair pmeMimeType = new ConversionPair(
        "image/svg+xml",
        "pme" );

    /** mime pair for pmb file */
    private static final ConversionPair pmbMimeType = new ConversionPair(
        "image/svg+xml",
        "pmb" );

    /**
     * Loaded once per instance and shared by every listener this instance registers, so message
     * lookups never reload the resource.
     */
    private final MessageBundle messages;
    private final String errorPrefix;

    /**
     * Construction does not fail when the message resource cannot be loaded: an AnimationException
     * falls back to an empty bundle, and the error prefix then comes from the default "Error: ".
     */
    public SVGCompiler() {
        MessageBundle temp;
        try {
            temp = MessageBundle.load(SVGC_MESSAGE_RESOURCE);
        } catch (AnimationException ee) {
            temp = MessageBundle.empty();
        }
        this.messages = temp;
        errorPrefix = messages.getOrDefault("error", "Error: ");

    }

    /**
     * Only the two-argument convert reads this stored context; the three-argument form uses its
     * own argument instead.
     */
    public void setConverterContext( ConverterContext ctx )
    {
        context = ctx;
    }

    /**
     * The context must have been set with setConverterContext first, because this forwards the
     * stored field unchanged to the three-argument convert.
     */
    public void convert( InputStream source, OutputStream target )
        throws ConversionException, IOException
    {
        convert( source, target, context );
    }

    public void convert(
        InputStream source,
        OutputStream target,
        ConverterContext ctxt )
        throws ConversionException, IOException
    {
        // The cast is the only type check on the context: anything other than a
        // PMEConverterContext fails here with a ClassCastException before any input is read.
        final PMEConverterContext ctx = (PMEConverterContext) ctxt;

        // A new converter is built on every call, so the listener added below never piles up
        // across conversions.
        final GenericConverter converter = getConverter( ctx );

        // add an error listener that will throw exception on error
        converter.addErrorListener( new ErrorListener()
            {
                // Warnings and plain messages are dropped, so only errors can stop a conversion
                // through this listener.
                public void converterWarning( ErrorEvent event )
                {
                }


                public void converterMessage( ErrorEvent event )
                {
                }


                // ErrorListener.converterError declares no checked exceptions, so the
                // ConversionException thrown here is unchecked and stops the conversion at the
                // point where the error is reported.
                public void converterError( ErrorEvent event )
                {
                    throw new ConversionException( formatMessage( errorPrefix, event ) );
                }

                // The event id is used as the bundle key and the contextual data as its arguments.
                // When formatPrepended returns null, the raw event message is used without the
                // prefix. Any RuntimeException raised while formatting also falls back to the raw
                // message, so a bad bundle entry cannot hide the original error.
                private String formatMessage(String prefix, ErrorEvent event ) {
                    try {
                        final String key = event.getId();
                        final Object[] args = event.getContextualData();
                        if ( null != args ) {
                            final String formatted = messages.formatPrepended( key, prefix, args );
                            if ( null != formatted ) {
                                return formatted;
                            }
                            return event.getMessage();
                        }
                        return prefix + event.getMessage();
                    } catch ( final RuntimeException ee ) {
                        return event.getMessage();
                    }
                }
            } );

        // The context is passed explicitly, so the converterContext stored inside the new
        // converter is not consulted on this path.
        converter.convert( source, target, ctx );
    }

    // --- Static --------------------------------------------------------------

    /**
     * Get a converter for the specified context.
     * 
     * @param ctx
     *            context for the conversion.
     * 
     * @return object implementing GenericConverter interface with set up
     *         context.
     * 
     * @see net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext
     */
    public static final GenericConverter getConverter( PMEConverterContext ctx )
    {
        // Each call returns a new anonymous converter with its own stream compiler and listener
        // list. Its stored context starts as the ctx argument, and the two-argument convert uses
        // it until setConverterContext replaces it.
        return new GenericConverter() {

                /**
                 * Convertion method.
                 * 
                 * @param source
                 *            object to convert.
                 * 
                 * @throws UnsupportedOperationException
                 * always - this method is not supported.
                 */
                public Object convert( Object source )
                    throws ConversionException
                {
                    // TBD: not supported yet
                    throw new UnsupportedOperationException(
                        "this method is not yet supported" );
                }


                // Builds a new list on each call, holding the PME pair and then the PMB pair, so
                // callers cannot change the shared order through the iterator.
                public Iterator getConversions()
                {
                    final List list = new LinkedList();
                    list.add( pmeMimeType );
                    list.add( pmbMimeType );

                    return list.iterator();
                }


                public ConverterContext getConverterContext()
                {
                    return converterContext;
                }


                public void convert(
                    final InputStream source,
                    final OutputStream target,
                    final ConverterContext ctxt )
                    throws ConversionException, IOException
                {
                    try {
                        // The stream compiler receives the whole listener list as one
                        // ErrorListener, so every registered listener sees each event the compiler
                        // reports.
                        streamCompiler.compile( source, target, ctxt, errorListeners );
                    } catch ( final ConversionException2 ee ) {
                        // The compiler's own ConversionException2 is wrapped so that callers only
                        // deal with the ConversionException declared by the Converter interface.
                        throw new ConversionException( ee );
                    }
                }


                public void convert(
                    final InputStream source,
                    final OutputStream target )
                    throws ConversionException, IOException
                {
                    convert( source, target, converterContext );
                }


                public void setConverterContext( ConverterContext ctx )
                {
                    // Replaces the context used by the two-argument convert.
                    converterContext = ctx;
                }


                public void addErrorListener( ErrorListener el )
                {
                    // Registration is delegated to the ErrorListenerList that is also handed to
                    // the stream compiler in convert.
                    errorListeners.addErrorListener( el );
                }


                public void removeErrorListener( ErrorListener el )
                {
                    errorListeners.removeErrorListener( el );
                }

                // These fields are declared after the methods but are still initialised when the
                // anonymous instance is created, before any method can run.
                private final PmeStreamCompiler streamCompiler = new SvgToPmeConverter2();

                private ConverterContext converterContext = ctx;
                private final ErrorListenerList errorListeners = new ErrorListenerList();
            };
    }


    /**
     * Both mime pairs are static and shared, so every caller receives the same instance.
     */
    public static ConversionPair getPmeMimeType()
    {
        return pmeMimeType;
    }


    public static ConversionPair getPmbMimeType()
    {
        return pmbMimeType;
    }
}
