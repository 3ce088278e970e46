package unnamed;

import java.io.IOException;

/**
 * A DTD URI, or the version it asks for, is not known.
 */
public class UnrecognizedUriException extends IOException {
    private final String uri;
    private final String version;

    public UnrecognizedUriException(String uri, String version) {
        // The URI also becomes the exception message. The version can only be read through
        // getVersion.
        super(uri);
        this.uri = uri;
        this.version = version;
    }

    public String getUri() {
        return uri;
    }

    public String getVersion() {
        return version;
    }
}
