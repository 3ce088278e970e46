/*
 * Reference begin rule that fires on the activate event of the element whose ID it names.
 */
package unnamed;

import org.w3c.dom.Element;

public class ActivateBegin extends ReferenceBegin {

    public ActivateBegin(String begin, Element myItem,
            ConverterBase converter) {
        super(begin, myItem, converter);
    }

    public PointKind getEventType() {
        return PointKind.ACTIVATE;
    }
}
