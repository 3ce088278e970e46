package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;

/**
 * The message a drawable sends when the converter finds its element: element_found, {tag, id}.
 */
public class ElementFoundEvent extends ErrorEvent {

    /**
     * @param tagName the element's tag.
     * @param id the element's id; null or blank is shown as "$unnamed$".
     */
    public ElementFoundEvent(String tagName, String id) {
        // Both the text and the argument array go through nullToUnnamed, so both show the same
        // name.
        super("Found element <" + tagName + "> named " + ConverterBase.nullToUnnamed(id),
                "element_found", new Object[] { tagName, ConverterBase.nullToUnnamed(id) });
    }
}
