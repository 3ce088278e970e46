package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Stream helpers for the compiler pipeline.
 */
public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Returns a stream of the plain data: gzip data (magic 1F 8B) is unpacked, anything else is
     * passed on as it is.
     */
    public static InputStream gunzipIfCompressed(InputStream input) throws IOException {
        // The caller must read from the returned stream, not from input: the buffer may already
        // hold bytes taken from it.
        BufferedInputStream buffered = new BufferedInputStream(input);
        // A limit of 2 covers the two magic bytes read before reset.
        buffered.mark(2);
        int b0 = buffered.read();
        int b1 = buffered.read();
        buffered.reset();
        // A stream shorter than two bytes reads -1 here and is passed on unchanged.
        if (b0 == 0x1F && b1 == 0x8B) {
            return new GZIPInputStream(buffered);
        }
        return buffered;
    }

    /**
     * Copies the input to the output until the input ends.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Neither stream is closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * Reads the input until it ends.
     */
    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(input, bytes);
        return bytes.toByteArray();
    }

    /**
     * Returns the file of a file: URL, or null for any other protocol.
     */
    public static File toFile(URL url) {
        if (!"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            // toURI fails on characters such as unescaped spaces; getPath is then used as it
            // stands, percent escapes included.
            return new File(url.getPath());
        } catch (IllegalArgumentException e) {
            // File(URI) rejects a file URI with an authority, query or fragment.
            return new File(url.getPath());
        }
    }
}
