/*
 * Key times and repeat count are no-ops; createNode wraps the target's resolve() result, cast to
 * String, in a UrlReference.
 */
package unnamed;

import org.w3c.dom.Element;

public class SetAnimation extends TimingSpec {

    public SetAnimation(Element element, ConverterBase document) {
        super(element, document);
    }

    public void computeKeyTimes() {
    }

    public void parseRepeatCount() {
    }

    public TimingNode createNode(AnimationElement target) {
        String url =(String) target.resolve();
        return new UrlReference(url);
    }






}
