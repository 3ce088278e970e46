package unnamed;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a PMB bundle: the magic DF 'P' 'M' 'B', an unsigned 16-bit entry count, then for each
 * entry its MIME type and name (modified UTF-8), a 32-bit length and the bytes. The first entry is
 * the PME file, with an empty name; the others are the resources, named by their URLs.
 */
public class PmbWriter {
    private static final String PME_MIME_TYPE = "application/x-vnd.rim.pme";
    private static final int MAX_ENTRIES = 0xFFFF;

    private final DataOutputStream out;

    public PmbWriter(OutputStream output) {
        this.out = new DataOutputStream(output);
    }

    /**
     * Writes the PME file and every resource in the list.
     *
     * @param pme the bytes of the PME file.
     * @param resources the RemoteResources to bundle, in order.
     * @throws MissingUrlException if a resource cannot be found.
     * @throws ResourcesExceededException if there are more entries than the count can hold.
     */
    public void write(byte[] pme, List resources) throws IOException {
        // The PME file is one entry on top of the resources. 0xFFFF is the largest count the
        // unsigned 16-bit field can hold.
        int count = 1 + resources.size();
        // Checked before any byte is written, so a list that is too long leaves the stream
        // untouched.
        if (count > MAX_ENTRIES) {
            throw new ResourcesExceededException(count);
        }
        // writeBytes keeps only the low byte of each char, so the magic is four bytes: 0xDF, then
        // 'P', 'M', 'B'.
        out.writeBytes("\u00DFPMB");
        out.writeShort(count);
        writeEntry(PME_MIME_TYPE, "", pme);
        for (Iterator it = resources.iterator(); it.hasNext();) {
            RemoteResource resource = (RemoteResource) it.next();
            byte[] data;
            try {
                InputStream in = resource.openStream();
                try {
                    data = StreamUtils.readAll(in);
                } finally {
                    in.close();
                }
            } catch (FileNotFoundException e) {
                throw new MissingUrlException(resource.getUrl());
            }
            String type = resource.getContentType();
            // A resource without a content type is written with an empty MIME string.
            writeEntry(type == null ? "" : type, resource.getUrl().toString(), data);
        }
    }

    private void writeEntry(String mimeType, String name, byte[] data) throws IOException {
        // writeUTF throws UTFDataFormatException when the encoded string needs more than 65535
        // bytes.
        out.writeUTF(mimeType);
        out.writeUTF(name);
        out.writeInt(data.length);
        out.write(data);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        out.close();
    }
}
