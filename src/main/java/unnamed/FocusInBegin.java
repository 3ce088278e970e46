/*
 * Reference begin rule that fires when the referenced element gets a focusin event.
 */
package unnamed;

import org.w3c.dom.Element;

public class FocusInBegin extends ReferenceBegin {

    public FocusInBegin(String begin, Element myItem,
            ConverterBase converter) {
        super(begin, myItem, converter);
    }

    public PointKind getEventType() {
        return PointKind.FOCUS_IN;
    }
}
