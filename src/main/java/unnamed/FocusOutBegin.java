/*
 * Reference begin rule that fires on the focusout event of the referenced element.
 */
package unnamed;

import org.w3c.dom.Element;

public class FocusOutBegin extends ReferenceBegin {

    public FocusOutBegin(String begin, Element myItem,
            ConverterBase converter) {
        super(begin, myItem, converter);
    }

    public PointKind getEventType() {
        return PointKind.FOCUS_OUT;
    }
}
