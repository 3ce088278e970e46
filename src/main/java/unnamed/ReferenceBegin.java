package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Represents a reference-based begin rule in a timing graph.
 * <p>
 * e.g. "circle1.activate"
 * 
 */
public abstract class ReferenceBegin extends BeginRule {
    private String referenceId;

    /**
     * Constructor
     * 
     * @param begin
     *            The begin rule, parsed as a reference begin.
     */
    public ReferenceBegin(String begin, Element element, ConverterBase converter) {
        String referenceId = null;
        if (begin != null) {
            int indexOfDot = begin.indexOf(".");
            // Without a dot the parent element's id is used, so the element must have an Element
            // parent.
            if (indexOfDot == -1) // implicit ID
                referenceId = ((Element) element.getParentNode())
                        .getAttribute("id");
            else
                referenceId = begin.substring(0, indexOfDot);
        }

        // On failure referenceId stays null and an error is reported, but the object is still
        // created.
        if (ReferenceChecker.isValidBeginTarget(referenceId, converter)) {
            this.referenceId = referenceId;
        } else {
            String tagName = element.getTagName();
            String id = element.getAttribute("id");

            ErrorEvent err = new ErrorEvent("Invalid reference id: " + begin,
                    "invalid_reference_id", new Object[] { begin, "begin",
                            tagName, id, referenceId });

            converter.dispatchError(err);
        }
    }

    /**
     * Retrieves the ID that should be matched. For instance, "circle1" in
     * "circle1.activate".
     * 
     * @return The target ID.
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * @return A PointKind constant representing the type of event for which
     *         this begin-rule should trigger.
     */
    public abstract PointKind getEventType();
}
