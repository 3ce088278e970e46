/*
 * A timing spec with no key times or repeat count whose node for any target is a new
 * PlainResource.
 */
package unnamed;

import org.w3c.dom.Element;

public class DiscardElement extends TimingSpec {

    public DiscardElement(Element element, ConverterBase document) {
        super(element, document);
    }

    public void computeKeyTimes() {
    }
    
    public void parseRepeatCount() {
    }

    public TimingNode createNode(AnimationElement target) {
        return new PlainResource();
    }


}
