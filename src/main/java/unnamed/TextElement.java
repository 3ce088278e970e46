package unnamed;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;text&gt;</code> element, moved by the translations of its transform.
 */
public class TextElement extends TextShape {

    /** See TextShape for documentation
     *
     * @param el the text element
     */
    public TextElement(final Element el, final ConverterBase converterBase) {

        super(el, converterBase);
        // The transform can only be applied once the base constructor has finished mapping the
        // element.
        applyTransformAttribute();
    }
}
