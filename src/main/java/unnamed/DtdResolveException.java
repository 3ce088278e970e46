package unnamed;

import java.io.IOException;

/**
 * A DTD could not be retrieved. The message is the document's base URI.
 */
public class DtdResolveException extends IOException {

    public DtdResolveException(String baseUri, Throwable cause) {
        // The message holds the document's base URI, not the DTD's own location.
        super(baseUri, cause);
    }
}
