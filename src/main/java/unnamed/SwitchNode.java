package unnamed;

import java.util.List;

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

        try
        {
            final List transforms = ClockParser.parseTransforms(el);

            if (transforms != null)
            {
                // If filterUnsupported removes any transform, none are applied at all.
                final int size = transforms.size();
                filterUnsupported(transforms);
                if (transforms.size() == size)
                {
                    applyTransforms(transforms);
                }
            }
        }
        catch (Exception e)
        {
            reportError(e);
        }
    }
}
