package unnamed;

import org.w3c.dom.Element;

/**
 * Sound element that becomes a URL resource; key times are not computed.
 */
public class SoundElement 
    extends TimingSpec 
{
    public SoundElement(Element element, ConverterBase document) {
        super(element, document);
    }

    public void computeKeyTimes() {
    }

    public TimingNode createNode(AnimationElement target) {
        String url =(String) target.resolve();
        UrlResource ure = new UrlResource(url);

        // Only "true" or "yes", in any case, turn the flag on; a missing attribute reads as the
        // empty string and turns it off.
        String loopString = element.getAttribute("loop");
        if(loopString.toLowerCase().equals("true") ||
           loopString.toLowerCase().equals("yes"))
            ure.setInline(true);
        else
            ure.setInline(false);

        String necessaryString = element.getAttribute("notify");
        if(necessaryString.toLowerCase().equals("true") ||
           necessaryString.toLowerCase().equals("yes"))
            ure.setEnabled(true);
        else
            ure.setEnabled(false);

        return ure;
    }


}
