/*
 * Describes a resource at a URL, probing it once on construction for its content type and length.
 * Reading the data later opens a fresh connection. resolveAll builds one such resource per
 * relative string.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RemoteResource {
    private int contentLength;
    private URL url;
    private String contentType;

    public RemoteResource(URL url) throws IOException {
        this.url = url;
        URLConnection conn = this.url.openConnection();
        this.contentType = MimeTypes.getInstance().getContentType(conn);
        // URLConnection gives -1 when the length is not known, and that value is kept.
        this.contentLength = conn.getContentLength();
        // Reading the header fields opened the response; an http connection is released here.
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
    }

    public int getContentLength() {
        return this.contentLength;
    }

    public URL getUrl() {
        return this.url;
    }

    public String getContentType() {
        return this.contentType;
    }

    /**
     * Each call opens a new connection, separate from the probe, and the caller must close the
     * stream.
     */
    public InputStream openStream() throws IOException {
        return this.url.openStream();
    }

    /**
     * Each element must be a String; it is resolved against base and probed in turn. The first
     * IOException ends the loop, and no partial list is returned.
     */
    public static List resolveAll(URL base, Iterator it) throws IOException {
        List results = new LinkedList();
        while (it.hasNext()) {
            URL url = UrlUtils.resolve(base, (String) it.next());
            results.add(new RemoteResource(url));
        }
        return results;
    }
}
