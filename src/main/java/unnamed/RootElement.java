package unnamed;

import org.w3c.dom.Element;

/**
 * Maps the root <code>&lt;svg&gt;</code> element: the top group and the size of the content.
 */
public class RootElement extends ShapeBase {

    private final int width;
    private final int height;

    /**
     * A missing or invalid width or height is reported and read as 0, which the content then
     * rejects.
     */
    public RootElement(final Element el, final ConverterBase converterBase) {
        super(el, converterBase);
        width = readSize("width");
        height = readSize("height");
    }

    private int readSize(final String attr) {
        try {
            // A missing attribute is reported here. getIntAttribute then returns the default 0, so
            // the result is a single report and 0.
            if (AttributeUtils.getAttributeOrNull(element, attr) == null) {
                getContext().reportMissingAttribute("svg", getId(), attr);
            }
            // An invalid value throws, is reported in the catch, and also yields 0.
            return AttributeUtils.getIntAttribute(element, attr, 0);
        }
        catch (AttributeException ex) {
            getContext().reportInvalidAttribute("svg", getId(), ex);
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
