package unnamed;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;rect&gt;</code> element, moved by the translations of its transform.
 */
public class RectNode extends RectElement {

    /** See RectElement for documentation
     *
     * @param el the rect element
     */
    public RectNode(final Element el, final ConverterBase converterBase) {

        super(el, converterBase);
        // Runs after the RectElement constructor has set shape. applyTransforms does nothing while
        // shape is null.
        applyTransformAttribute();
    }
}
