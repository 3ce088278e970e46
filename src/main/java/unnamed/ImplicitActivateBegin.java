/*
 * Begin rule built by BeginRule.createImplicitBegin. It reports IMPLICIT_ACTIVATE rather than
 * ACTIVATE and also keeps the animating element in a private field.
 */
package unnamed;

import org.w3c.dom.Element;

public class ImplicitActivateBegin extends ReferenceBegin {
    private Element element;
    
    public ImplicitActivateBegin(String begin, Element element, ConverterBase converter) {
        super(begin, element, converter);
        this.element = element;
    }
    
    public PointKind getEventType() {
        return PointKind.IMPLICIT_ACTIVATE;
    }
    
}
