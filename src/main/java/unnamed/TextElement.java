package unnamed;

import java.util.List;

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
