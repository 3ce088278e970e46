package unnamed;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serializes a DOM element, or only its children, to XML text that keeps the namespace
 * declarations it uses.
 */
public class NodeSerializer {

    private NodeSerializer() {
    }

    /**
     * @param element the element to serialize.
     * @param includeSelf true for the element with its subtree, false for its children only.
     * @return the XML text, without an XML declaration, or null when the text is blank or the
     * serialization fails.
     */
    public static String serializeNode(Element element, boolean includeSelf) {
        StringWriter out = new StringWriter();
        try {
            // A new transformer is made on each call.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Without a declaration, the text can be placed inside other markup.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            if (includeSelf) {
                transformer.transform(new DOMSource(element), new StreamResult(out));
            } else {
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // All children are written to one writer, so their text runs together in
                    // document order. Text and comment nodes are written too.
                    transformer.transform(new DOMSource(child), new StreamResult(out));
                }
            }
        } catch (TransformerException e) {
            // A failed transform gives null, the same as blank output.
            return null;
        }
        String text = out.toString();
        // Whitespace-only output becomes null. Non-blank text is returned untrimmed.
        return text.trim().length() == 0 ? null : text;
    }
}
