/*
 * Resolves external entities for the SVG parser. Schema references under a fixed prefix map to
 * classpath resources under /schema/. Recognised DTD URLs on one fixed host map to the bundled
 * /svg.dtd resource. Any other URI produces a warning and an empty source. isKnownDtdUri records
 * the requested DTD version in a field that resolveEntity reads right after the call. The resolved
 * flag lets the caller find out afterwards whether any grammar was found.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DtdEntityResolver implements EntityResolver {
    /**
     * Only one supported version is registered, and dtdVersion is fixed at that same value for the
     * life of the object.
     */
    public DtdEntityResolver( String baseUri, ErrorListener errorListener ) {
        this.baseUri = baseUri;
        this.errorListener = errorListener;
        initSupportedVersions();
        resolved = false;
    }

    /**
     * The set holds just "1_0". A requested version must be a member of it, or equal "current",
     * for the bundled DTD to be used.
     */
    private void initSupportedVersions() {
        // set to latest version
        supportedVersions = new HashSet();
        supportedVersions.add( "1_0" );
        dtdVersion = "1_0";
    }

    /**
     * Returns true if the uri is valid. If it is valid, the version field is
     * set.
     */
    private boolean isKnownDtdUri( String uri )
    {
        // A string that cannot be parsed as a URL, for example one with no protocol, is simply
        // treated as an unknown URI rather than as an error.
        URL url;
        try {
            url = new URL( uri );
        } catch ( Exception e ) {
            return false;
        }

        String protocol = url.getProtocol();
        if ( protocol != null ) {
            if ( protocol.equals( "http" ) ) {
                String host = url.getHost();
                if ( host != null ) {
                    if ( host.equals( "www.vectordocs.example" ) ) {
                        String path = url.getPath();

                        // /dtd[/(version)]/svg.dtd
                        StringTokenizer st = new StringTokenizer( path, "/" );

                        // Only paths of two or three segments whose first segment is "dtd" and
                        // whose last is "svg.dtd" are accepted. Any other shape returns false.
                        int numTokens = st.countTokens();
                        if ( numTokens == 2 || numTokens == 3 ) {
                            String token = st.nextToken();
                            if ( token.equals( "dtd" ) ) {

                                // For "/dtd/svg.dtd" the requested version becomes "current". For
                                // "/dtd/1_0/svg.dtd" the middle token "1_0" is recorded. Either
                                // value is left in requestedVersion for resolveEntity to check.
                                if ( numTokens == 2 ) {
                                    token = st.nextToken();
                                    if ( token.equals( "svg.dtd" ) ) {
                                        // this is the current version, latest supported version by versions
                                        requestedVersion = "current";
                                    } else {
                                        return false;
                                    }
                                } else if ( numTokens == 3 ) {
                                    String version = st.nextToken();
                                    String file = st.nextToken();
                                    if ( file.equals( "svg.dtd" ) ) {
                                        requestedVersion = version;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public InputSource resolveEntity( String publicId, String systemId )
        throws DtdResolveException, UnrecognizedUriException
    {
        // Returning null lets the SAX parser fall back to its own default handling of the entity.
        if ( systemId == null || systemId.equals( "" ) ) {
            return null;
        } else {

            URL url = null;

            // The part after the prefix is used as a file name under /schema/ on the classpath. If
            // no such resource exists, getResource yields null and the method returns a null
            // source.
            if ( systemId.startsWith( "http://www.vectordocs.example/svg/schema/" ) ) {
                String schemaFileName = systemId.substring( "http://www.vectordocs.example/svg/schema/".length() );

                url = getClass().getResource( "/schema/" + schemaFileName );
            } else if ( isKnownDtdUri( systemId ) ) {
                // known dtd uri. determine version.

                // only allow the supported versions with known dtd uri's, i.e. the ones which are in the supportedVersions set
                // UNLESS the requested version is 'current'
                if ( supportedVersions.contains( requestedVersion ) || requestedVersion.equals( "current" ) ) {
                    // Every accepted version maps to the same bundled DTD. A known URL with an
                    // unsupported version, such as "/dtd/2_0/svg.dtd", leaves url null, so the
                    // result is null and resolved stays false.
                    url = getClass().getResource( "/svg.dtd" );
                }

            } else {
                // an unrecognized uri: only a warning is reported and an empty
                // source is returned, so the entity is not fetched.

                ErrorEvent event = new ErrorEvent(
                    "unrecognized_uri",
                    "unrecognized_uri",
                    new Object[] { publicId == null ? "" : publicId, systemId, dtdVersion } );

                // The warning's arguments are the public id (an empty string when null), the
                // system id and the fixed DTD version.
                errorListener.converterWarning( event );

                // An empty reader is returned instead of null, so the parser reads nothing for
                // this entity rather than trying the URI itself.
                return new InputSource( new StringReader( "" ) );
            }

            // On retrieval failure, we throw an exception.
            InputSource inputSource = null;
            try {
                if ( url != null ) {
                    // we resolved to something
                    resolved = true;
                    InputStream iStream = url.openStream();
                    inputSource = new InputSource( iStream );
                }
            } catch ( IOException e ) {
                // The base URI of the document being parsed is carried with the I/O failure.
                // SvgDocumentParser looks at the cause to tell a malformed URL apart from a
                // retrieval error.
                throw new DtdResolveException( baseUri, e );
            }

            return inputSource;
        }
    }

    public String getDtdVersion()
    {
        return dtdVersion;
    }

    public boolean wasResolved()
    {
        return resolved;
    }

    /**
     * Read by the caller after parsing to decide whether to warn that no grammar was found.
     */
    private boolean resolved;
    private String dtdVersion;
    private String requestedVersion;
    private String baseUri;
    private ErrorListener errorListener;
    private Set supportedVersions;

}
