package unnamed;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.XNIException;

public class XmlDeclParser extends DOMParser
{
    public XmlDeclParser()
    {
        super();
        // Stays null until the parser reports an XML declaration, so documents without one yield
        // null.
        xmlVersion = null;
    }


    public String getXmlVersion()
    {
        return xmlVersion;
    }


    /**
     * The value stored is the version argument; the superclass still receives every argument
     * unchanged.
     */
    public void xmlDecl( String xmlVersion, String encoding, String standalone, Augmentations augs )
        throws XNIException
    {

        this.xmlVersion = xmlVersion;
        super.xmlDecl( xmlVersion, encoding, standalone, augs );
    }

    private String xmlVersion;
}
