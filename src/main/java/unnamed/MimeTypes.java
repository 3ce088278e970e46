package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Mapping between MIME types and file extensions. To add a new mapping,
 * edit the method {@link #initExtensionMap()}.
 */
public final class MimeTypes implements ContentTypeResolver {

    /**
     * The three maps are built lazily on first use; mimeToExtensions and mimeToExtension are
     * derived from extensionToMime.
     */
    private Map extensionToMime;
    private Map mimeToExtensions;
    private Map mimeToExtension;

    /** There is a single instance of this class, obtained via
     * getInstance(). */
    private static MimeTypes instance = null;
    
    // construction only allowed through getInstance(), so this
    // does nothing.
    private MimeTypes() {
    }
    
    /**
     * Retrieve the per-VM instance of this class.
     */
    public static synchronized MimeTypes getInstance() {
        // Synchronized so that concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new MimeTypes();
        }
        return instance;
    }

    /**
     * Return a MIME type, based on the extension of the supplied file name.
     * If there is no extension or no corresponding MIME type in the database,
     * then return null. The lookup in the database is not case-sensitive,
     * e.g., "gif" == "GIF".
     * 
     * @param extension  The file name or path; only the suffix after the 
     * last dot is used.
     */
    public final String mimeFromExtension(String extension) {
        if (extensionToMime == null) {
            initExtensionMap();
        }
        String mime = null;
        // Only the text after the last dot is looked up, lowercased, so "a.GIF" finds "gif"; a
        // name with no dot gives null.
        int i = extension.lastIndexOf(".");
        if (i != -1) {
            String ext = extension.substring(i + 1).toLowerCase();
            mime = (String) extensionToMime.get(ext);
        }
        return mime;
    }

    /**
     * This method will sniff the magic numbers of the given inputstream to
     * see if matches any known type.
     * 
     * @param in  The <code>InputStream</code> to sniff for magic numbers.
     * @return A <code>String</code> representing the content type if it can
     * be determined, null otherwise.
     */
    private final String sniffMagic(InputStream in) {
        // Thirteen bytes are read up front; at end of stream read() returns -1, which matches none
        // of the checks, so short inputs fall through to null.
        String retVal = null;
        int b0;
        int b1;
        int b2;
        int b3;
        int b4;
        int b5;
        int b6;
        int b7;
        int b8;
        int b9;
        int b10;
        int b11;
        int b12;
        try {
            b0 = in.read();
            b1 = in.read();
            b2 = in.read();
            b3 = in.read();
            b4 = in.read();
            b5 = in.read();
            b6 = in.read();
            b7 = in.read();
            b8 = in.read();
            b9 = in.read();
            b10 = in.read();
            b11 = in.read();
            b12 = in.read();
        }
        catch (IOException e) {
            // A read failure means no type can be sniffed rather than an error for the caller.
            return null;
        }
        if (b0 == 211 && b1 == 80 && b2 == 77 && b3 == 69) { //PME
            retVal = "application/x-vnd.rim.pme";
        }
        if (b0 == 223 && b1 == 80 && b2 == 77 && b3 == 66) { //PMB
            retVal = "application/x-vnd.rim.pme.b";
        }
        // This chain is separate from the two checks above it, so a PME or PMB value set there
        // survives only when none of the branches below assigns.
        if (b0 == 77 && b1 == 84 && b2 == 104 && b3 == 100) {//MID/KAR
            retVal = "audio/midi";
        }
        else if (b0 == 239 && b1 == 187 && b2 == 191 && b3 == 60) {//UTF-8 byte order mark followed by '<'
            // Three extra bytes are read only after a byte order mark, because the SVG checks
            // there need positions thirteen to fifteen.
            int b13 = 0;
            int b14 = 0;
            int b15 = 0;
            try {
                b13 = in.read();
                b14 = in.read();
                b15 = in.read();
            }
            catch (IOException e1) {
            }
            if (b4 == 63 && b5 == 120 && b6 == 109 && b7 == 108) { //generic XML
                retVal = "application/xml";
            }
            else if (b4 == 33 && b5 == 68 && b6 == 79 && b7 == 67 && b8 == 84 && b9 == 89 && b10 == 80 && b11 == 69
                    && b12 == 32 && b13 == 115 && b14 == 118 && b15 == 103) { //SVG
                retVal = "image/svg+xml";
            }
            else if (b13 == 115 && b14 == 118 && b15 == 103) { //SVG again
                retVal = "image/svg+xml";
            }
        }
        else if (b0 == 60) {//UTF-8 '<' char
            if (b1 == 33) { //'!'
                if (b2 == 68 && b3 == 79 && b4 == 67 && b5 == 84 && b6 == 89 && b7 == 80 && b8 == 69 //DOCTYPE
                        && b10 == 115 && b11 == 118 && b12 == 103) { //svg 
                    retVal = "image/svg+xml";
                }
                else { //Unknown declaration
                    // A declaration other than the DOCTYPE pattern checked above stops sniffing at
                    // once with null.
                    return null;
                }
            }
            else if (b1 == 115 && b2 == 118 && b3 == 103) { //svg
                retVal = "image/svg+xml";
            }
        }
        return retVal;
    }

    /**
     * Return the MIME type of the URL. For non-HTTP connections it is based on
     * the name, and possibly the contents. If none of these apply then the
     * return value from the connection is used.
     */
    public final synchronized String getContentType(URLConnection connection) {
        String retVal = null;
        // HTTP connections skip the name and content checks and rely only on the server's reported
        // type.
        if (!(connection instanceof HttpURLConnection)) {
            //Try to determine the content type by the extension if not an HTTP.
            if (!isKnownType(retVal)) {
                retVal = mimeFromExtension(connection.getURL().getPath());
            }
            //Try to determine the content type if the type is still unknown
            if (!isKnownType(retVal)) {
                //Try sniffing the magic numbers in the contents to determine
                //content type.
                try {
                    // This opens a second stream from the URL, separate from the connection, so
                    // sniffing does not consume the caller's connection stream.
                    InputStream in = connection.getURL().openStream();
                    retVal = sniffMagic(in);
                    in.close();
                }
                catch (IOException e) {
                }
            }
        }
        //Try to use the value that the server set if we still dont know
        //the content type.
        if (!isKnownType(retVal)) {
            // As a last resort the connection's own type is used, which may still be null or
            // "content/unknown".
            retVal = connection.getContentType();
        }
        return retVal;
    }

    /** Return a guess at the preferred extension for a given MIME type. */
    public synchronized String extensionForMime(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        if (mimeToExtension == null) {
            initPreferredExtensions();
        }
        return (String) mimeToExtension.get(mimeType);
    }

    /** Set up a lookup table that maps file extensions to MIME types. */
    private void initExtensionMap() {
        extensionToMime = new HashMap();
        // Keys must be lowercase, because lookups lowercase the extension first.
        extensionToMime.put("smi", "application/smil"); // synonym for smil
        extensionToMime.put("smil", "application/smil");
        extensionToMime.put("wbxml", "application/vnd.wap.wbxml");
        extensionToMime.put("swf", "application/x-shockwave-flash");
        extensionToMime.put("pme", "application/x-vnd.rim.pme");
        extensionToMime.put("pmb", "application/x-vnd.rim.pme.b");
        extensionToMime.put("xht", "application/xhtml+xml");
        extensionToMime.put("xhtml", "application/xhtml+xml");
        extensionToMime.put("zip", "application/zip");
        extensionToMime.put("au", "audio/basic");
        extensionToMime.put("snd", "audio/basic"); // synonym for au
        extensionToMime.put("mid", "audio/midi");
        extensionToMime.put("midi", "audio/midi");
        extensionToMime.put("kar", "audio/midi");
        extensionToMime.put("gif", "image/gif");
        extensionToMime.put("jpeg", "image/jpeg");
        extensionToMime.put("jpg", "image/jpeg");
        extensionToMime.put("jpe", "image/jpeg");
        extensionToMime.put("png", "image/png");
        extensionToMime.put("svg", "image/svg+xml");
        extensionToMime.put("svgz", "image/svg+xml");
        extensionToMime.put("html", "text/html");
        extensionToMime.put("htm", "text/html");
        extensionToMime.put("asc", "text/plain");
        extensionToMime.put("txt", "text/plain");
        extensionToMime.put("wapsl", "text/vnd.wap.sl");
        extensionToMime.put("xml", "text/xml");
        extensionToMime.put("xsl", "text/xml");
    }

    /** Build a reverse lookup table. */
    private void initReverseMap() {
        mimeToExtensions = new HashMap();
        if (extensionToMime == null) {
            initExtensionMap();
        }
        Iterator iterator = extensionToMime.keySet().iterator();
        while (iterator.hasNext()) {
            String ext = (String) iterator.next();
            String type = (String) extensionToMime.get(ext);
            Set s = (Set) mimeToExtensions.get(type); //set of extensions
            // TreeSet keeps extensions in sorted order, so the default preferred extension is the
            // alphabetically first one.
            if (s == null) s = new TreeSet();
            s.add(ext);
            mimeToExtensions.put(type, s);
        }
    }

    /** Construct a lookup table to return a preferred extension for each
     * known MIME type. Where there are several extensions, the first one
     * in sorted order is chosen, unless overridden below.
     */
    private void initPreferredExtensions() {
        mimeToExtension = new HashMap();
        if (mimeToExtensions == null) {
            initReverseMap();
        }
        Iterator iterator = mimeToExtensions.keySet().iterator();
        while (iterator.hasNext()) {
            String type = (String) iterator.next(); // a MIME type
            Set s = (Set) mimeToExtensions.get(type); // set of extensions
            if (!s.isEmpty()) // choose the first extension in the set
            {
                // For example "image/jpeg" has {jpe, jpeg, jpg} and gets "jpe", since no override
                // below covers it.
                Object ext = s.iterator().next();
                mimeToExtension.put(type, ext);
            }
        }

        // now override some of the choices.

        mimeToExtension.put("image/svg+xml", "svg");
        mimeToExtension.put("text/plain", "txt");
        mimeToExtension.put("text/xml", "xml");
        mimeToExtension.put("audio/basic", "au");
        mimeToExtension.put("audio/midi", "mid");
    }

    /**
     * Returns true if the string is a known type. That is, a non-null value
     * that is not "content/unknown".
     * 
     * @param type  The content type to check if it is known.
     * @return True if the content type is known. Otherwise, false.
     */
    private static boolean isKnownType(String type) {
        // "content/unknown" is what a URLConnection may report when it cannot tell, so it counts
        // as unknown here.
        return type != null && !type.equals("content/unknown");
    }

}
