package unnamed;

import org.w3c.dom.Element;

/**
 * An activate trigger that was not written in the begin attribute; it is kept as a separate event
 * kind.
 */
public class ImplicitActivateBegin extends ReferenceBegin {
    private Element element;
    
    public ImplicitActivateBegin(String beginRule, Element target, ConverterBase converter) {
        super(beginRule, target, converter);
        element = target;
    }
    
    public PointKind getEventType() {
        return PointKind.FOURTH_KIND;
    }
    
}
