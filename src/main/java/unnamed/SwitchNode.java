package unnamed;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;switchGroup&gt;</code> element, moved by the translations of its transform.
 */
public class SwitchNode extends SwitchGroupElement {

    /** See SwitchGroupElement for documentation
     *
     * @param el the switchGroup element
     */
    public SwitchNode(final Element el, final ConverterBase converterBase) {

        super(el, converterBase);
        // Java requires the super call first, so the transform is applied only after the base
        // class has mapped the element.
        applyTransformAttribute();
    }
}
