/*
 * Parses an SVG document entirely within the constructor and keeps what it finds for the getters.
 * Events fan out to both the caller's listener and an ErrorCounter, which are shared by the DTD
 * resolver and the SAX error handler. Parse failures are mapped to specific event ids, and a
 * warning is added when no grammar was resolved. The document's top-level nodes are then scanned
 * for plazmic processing instructions and the root svg element. The spec and flag getters return
 * null when nothing set them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SvgDocumentParser
{
    public SvgDocumentParser( final InputStream svg, final ErrorListener errorListener, final String baseUri, boolean validate )
        throws ConversionException2, IOException
    {
        // Counts errors reported during parsing, so a later SAXException can be told apart from
        // one that was never reported.
        final ErrorCounter errorCounter = new ErrorCounter();

        ErrorListenerList errorListeners = new ErrorListenerList();

        // register an error logger with the correct handler
        errorListeners.addErrorListener( errorListener );
        // The caller's listener is added first, so it receives each event before the counter does.
        errorListeners.addErrorListener( errorCounter );

        final XmlDeclParser parser = new XmlDeclParser();
        // The combined list is passed as the resolver's listener, so unrecognized-URI warnings
        // reach both listeners.
        final DtdEntityResolver resolver = new DtdEntityResolver( baseUri, errorListeners );
        parser.setEntityResolver( resolver );
        parser.setErrorHandler( new SaxErrorHandler( errorListeners ) );
        try {
            // turn on validation if requested
            parser.setFeature( "http://xml.org/sax/features/validation", validate );
            // Core validation, dynamic validation and schema validation are all switched by the
            // same flag, so they are either all on or all off.
            parser.setFeature( "http://apache.org/xml/features/validation/dynamic", validate );
            parser.setFeature( "http://apache.org/xml/features/validation/schema", validate );

            // go parse
            parser.parse( new InputSource( svg ) );
        } catch ( final DtdResolveException ee ) {
            // probably couldn't retrieve the DTD
            if ( ee.getCause() instanceof MalformedURLException ) {
                // A malformed URL cause gets its own id. Every other resolver failure is reported
                // as url_retrieve_error.
                errorListeners.converterError( new ErrorEvent( ee.getMessage(), "malformed_url", new Object[] { ee.getMessage() } ) );
            } else {
                errorListeners.converterError( new ErrorEvent( ee.getMessage(), "url_retrieve_error", new Object[] { ee.getMessage() } ) );
            }
        } catch ( final UnrecognizedUriException ee ) {
            // The arguments are the URI and version from the exception plus the resolver's fixed
            // DTD version.
            errorListeners.converterError(
                new ErrorEvent(
                    "unrecognized_uri",
                    "unrecognized_uri",
                    new Object[] { ee.getUri(), ee.getVersion(), resolver.getDtdVersion() } ) );
        } catch ( final UTFDataFormatException ee ) {
            // This event carries no contextual data, so getContextualData supplies an empty array
            // for it.
            errorListeners.converterError( new ErrorEvent( "invalid_utf_data", "invalid_utf_data", null ) );
        } catch ( final SAXException ee ) {
            // unsupported encodings are reported with a dedicated message
            final String msg = ee.getMessage();
            // Only a message containing both "The encoding" and "is not supported" counts as an
            // unsupported encoding. A null message always takes the general branch.
            if ( null == msg || -1 == msg.indexOf( "The encoding" ) || -1 == msg.indexOf( "is not supported" ) ) {
                // When errors were already counted, the parse failure is left to throwIfErrors on
                // the counter rather than being reported again.
                if ( 0 < errorCounter.getErrorCount() ) {
                    // an error was already logged
                    ConversionException2.throwIfErrors( errorCounter );
                } else {
                    // A SAXException with no error counted is unexpected, so it is rethrown
                    // unchecked with the original as its cause.
                    throw new RuntimeException( "SAXException thrown without error being logged", ee );
                }
            } else {
                ConversionException2.report(
                    new ErrorEvent( "unsupported_encoding_explanation", "unsupported_encoding_explanation", new Object[] { msg } ),
                    errorListeners, ee);
            }
        }

        // Read after parsing has stopped, so the warning fires whenever neither a schema nor a
        // supported DTD was opened. That includes the case where parsing failed before any entity
        // was resolved.
        if ( !resolver.wasResolved() ) {
            errorListeners.converterWarning( new ErrorEvent( "no_grammar_found", "no_grammar_found", new Object[ 0 ] ) );
        }

        // When no document is available, processChildren is skipped and the element, spec and flag
        // getters all stay null.
        document = parser.getDocument();
        xmlVersion = parser.getXmlVersion();
        if ( null != document ) {
            processChildren( errorListeners );
        }
    }


    public Element getSvgElement()
    {
        return svgElement;
    }


    /**
     * Set only by a plazmic processing instruction with pmeVersion "0.2" or "1.2". Otherwise it is
     * null.
     */
    public PmeVersion getPmeSpec()
    {
        return pmeSpec;
    }


    /**
     * Derived from the root svg element's version attribute through specByVersion. It is null for
     * a missing or unmapped version.
     */
    public PmeVersion getSvgSpec()
    {
        return svgSpec;
    }


    /**
     * Null unless a plazmic instruction gave pmb as exactly "true" or "false".
     */
    public Boolean getPmbFlag()
    {
        return pmbFlag;
    }


    public String getXmlVersion()
    {
        return xmlVersion;
    }


    /**
     * Only the document's direct children are examined, so processing instructions nested inside
     * elements are never parsed.
     */
    private void processChildren( final ErrorListener el )
    {
        NodeList children = document.getChildNodes();
        for ( int ndx = 0; ndx < children.getLength(); ndx++ ) {
            Node child = children.item( ndx );
            if ( child instanceof ProcessingInstruction ) {
                parseCompilerInstruction( (ProcessingInstruction) child, el );
            }
            if ( child instanceof Element ) {
                Element e = (Element) child;
                // If more than one top-level svg element were present, the last one seen would
                // win.
                if ( "svg".equals( e.getTagName() ) ) {
                    svgElement = e;
                    String version = AttributeUtils.getAttributeOrNull( e, "version" );
                    // getAttributeOrNull may give null, and HashMap.get(null) then returns null
                    // here. An unknown version such as "2.0" also yields null.
                    svgSpec = (PmeVersion) specByVersion.get( version );
                }
            }
        }
    }


    /**
     * Reads attributes from a plazmic instruction into pmeSpec and pmbFlag. Unknown names and
     * values produce warnings. Structural problems set a flag that leads to one invalid_pi_format
     * error after all tokens are consumed. Any other instruction target produces an
     * invalid_processing_instruction warning.
     */
    private void parseCompilerInstruction( final ProcessingInstruction pi, final ErrorListener errorListener )
    {
        boolean exception = false;
        final String name = pi.getNodeName();

        if ( name.equals( "plazmic" ) ) {
            final String data = pi.getData().trim();
            // Data that does not end in a quote is rejected as a whole, and none of its attributes
            // are applied.
            if ( !data.endsWith( "\"" ) ) {
                exception = true;
            } else {
                // we assume format x="y"z="q"...
                final StringTokenizer allAttributes = new StringTokenizer( data, "\"" );
                while ( allAttributes.hasMoreTokens() ) {
                    // proper format: x="y"
                    // this results in two tokens: 'x=' and 'y'
                    try {
                        // An empty value such as x="" produces no value token, because
                        // StringTokenizer skips empty tokens. The second nextToken then throws and
                        // the exception flag is set.
                        final String nameWithEquals = allAttributes.nextToken().trim();
                        final String attributeValue = allAttributes.nextToken().trim();
                        // A name token without "=" makes indexOf return -1, so substring throws
                        // and the pair counts as a format error.
                        final String attributeName = nameWithEquals.substring( 0, nameWithEquals.indexOf( "=" ) ).trim();

                        if ( attributeName.equals( "pmeVersion" ) ) {
                            if ( attributeValue.equals( "0.2" ) ) {
                                pmeSpec = PmeVersion.VERSION_0_2;
                            } else if ( attributeValue.equals( "1.2" ) ) {
                                pmeSpec = PmeVersion.VERSION_1_2;
                            } else {
                                // Unsupported values leave pmeSpec unchanged and only warn, with
                                // the value, the attribute name and the target as arguments.
                                errorListener.converterWarning(
                                    new ErrorEvent(
                                        "invalid_pi_attribute_value",
                                        "invalid_pi_attribute_value",
                                        new Object[] { attributeValue, attributeName, name } ) );
                            }

                        } else if ( attributeName.equals( "pmb" ) ) {
                            if ( attributeValue.equals( "true" ) ) {
                                pmbFlag = Boolean.TRUE;
                            } else if ( attributeValue.equals( "false" ) ) {
                                pmbFlag = Boolean.FALSE;
                            } else {
                                errorListener.converterWarning(
                                    new ErrorEvent(
                                        "invalid_pi_attribute_value",
                                        "invalid_pi_attribute_value",
                                        new Object[] { attributeValue, attributeName, name } ) );
                            }

                        } else {
                            // Attributes other than pmeVersion and pmb are ignored after a
                            // warning.
                            errorListener.converterWarning(
                                new ErrorEvent( "invalid_pi_attribute", "invalid_pi_attribute", new Object[] { attributeName, name } ) );
                        }
                    } catch ( Exception e ) {
                        // The loop keeps going after a bad pair, so valid pairs elsewhere in the
                        // same instruction are still applied.
                        exception = true;
                    }
                }
            }

            // At most one format error is reported per instruction, however many pairs failed. It
            // carries the untrimmed data and the target.
            if ( exception ) {
                errorListener.converterError(
                    new ErrorEvent( "invalid_pi_format", "invalid_pi_format", new Object[] { pi.getData(), name } ) );
            }
        } else {
            // Any processing instruction at the top level whose target is not plazmic is only
            // warned about.
            errorListener.converterWarning(
                new ErrorEvent( "invalid_processing_instruction", "invalid_processing_instruction", new Object[] { pi.getNodeName() } ) );
        }
    }


    private Document document;
    private Element svgElement;
    private PmeVersion pmeSpec = null;
    private PmeVersion svgSpec = null;
    private Boolean pmbFlag = null;
    private final String xmlVersion;
    /**
     * An unmodifiable map from SVG version to PME spec. "1.0" and "1.1" share VERSION_0_2, while
     * "1.2" maps to VERSION_1_2.
     */
    private static final Map specByVersion;
    static {
        Map map = new HashMap();
        map.put( "1.0", PmeVersion.VERSION_0_2 );
        map.put( "1.1", PmeVersion.VERSION_0_2 );
        map.put( "1.2", PmeVersion.VERSION_1_2 );
        specByVersion = Collections.unmodifiableMap( map );
    }
}
