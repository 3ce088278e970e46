/*
 * Wraps the URL that the target resolves to in a UrlResource, skipping key times but keeping the
 * inherited repeat count parsing.
 */
package unnamed;

import org.w3c.dom.Element;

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
        UrlResource resource = new UrlResource(url);

        // Absent attributes read as empty strings, so loop and notify default to false; only true
        // or yes, in any case, turns the inline and enabled flags on.
        String loopString = element.getAttribute("loop");
        if(loopString.toLowerCase().equals("true") ||
           loopString.toLowerCase().equals("yes"))
            resource.setInline(true);
        else
            resource.setInline(false);

        String notifyString = element.getAttribute("notify");
        if(notifyString.toLowerCase().equals("true") ||
           notifyString.toLowerCase().equals("yes"))
            resource.setEnabled(true);
        else
            resource.setEnabled(false);

        return resource;
    }


}
