package unnamed;

import java.util.Arrays;

/**
 * The XForms namespace and the codes of the XForms elements, on which SvgParser switches.
 */
public class XFormsNames {

    public static final String xformsNamespace = "http://www.w3.org/2002/xforms";

    /**
     * Local names in alphabetical order; an element's code is its index plus 1.
     */
    private static final String[] ELEMENTS = {
        "input", "instance", "model", "reset", "select1", "submission", "submit", "textarea",
        "trigger",
    };

    private XFormsNames() {
    }

    /**
     * @param localName the local name, matched exactly.
     * @return the element's code, or 0 for null or an unknown name.
     */
    public static int getElementId(String localName) {
        // indexOf gives -1 for a missing or null name, and the +1 turns that into 0. For example,
        // "model" is at index 2 and gets code 3. Reordering ELEMENTS changes every code.
        return Arrays.asList(ELEMENTS).indexOf(localName) + 1;
    }
}
