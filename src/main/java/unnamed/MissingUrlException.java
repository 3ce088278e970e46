package unnamed;

import java.io.IOException;
import java.net.URL;

/**
 * A resource to bundle could not be found.
 */
public class MissingUrlException extends IOException {
    private final URL url;

    public MissingUrlException(URL url) {
        // String.valueOf turns a null URL into the message "null" instead of throwing.
        super(String.valueOf(url));
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
