/*
 * Static checks that a referenced ID names an allowed kind of element, looked up through the
 * converter. An ID that resolves to nothing passes both checks.
 */
package unnamed;

import org.w3c.dom.Element;

public class ReferenceChecker {

    /**
     * An end target must be an animation element. The timing lookup is checked first, and an ID
     * known only as a graphics shape fails.
     */
    public static boolean isValidEndTarget(String refId,
            ConverterBase converter) {
        boolean isValid = true;

        Element timingTarget = converter.getElementByName(refId);
        ShapeElement graphicsTarget = converter
                .getBmByName(refId);

        if (timingTarget != null) {
            String tagName = timingTarget.getTagName();
            // We only allow animation items to be used.
            isValid = SvgElementTypes.isAnimation(tagName);
        } else if (graphicsTarget != null)
            isValid = false;

        return isValid;
    }

    /**
     * A begin target must be a graphics element, checked on the shape lookup first. An ID known
     * only as a timing element fails.
     */
    public static boolean isValidBeginTarget(String targetId,
            ConverterBase document) {
        boolean isValid = true;

        ShapeElement target = document.getBmByName(targetId);

        Element timingTarget = document.getElementByName(targetId);

        if (target != null) {
            String tagName = target.getElement().getTagName();

            boolean isValidTarget = SvgElementTypes
                    .isGraphicsElement(tagName);

            if (!isValidTarget) {
                isValid = false;
            }
        } else if (timingTarget != null) {
            isValid = false;
        }

        return isValid;
    }
}
