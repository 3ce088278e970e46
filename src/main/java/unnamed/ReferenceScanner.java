package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * A reference scanner finds the referenced external resources in a binary
 * stream.
 */
public interface ReferenceScanner
{
//--- <Document parsing> -------------------------------------------
    /**
     * Scans the specified bytes for external resource references.
     *
     * @param pmbFile the bytes to scan.
     *
     * @exception IOException thrown when the bytes could not be read.
     *
     * @return an iterator over the external resources.
     */
    public Iterator scan( byte[] pmbFile )
        throws IOException;
}
