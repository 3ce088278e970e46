package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Image element. Transforms are applied only when none of them was filtered out as unsupported.
 */
public class ImageElement extends ImageShape {
    /**
     * Construct an ImageElement Shape using image specified in href.
     *
     * @param element containing the path information
     * @param context of this shape
     */
    public ImageElement(Element element, ConverterBase context) {
        super(element, context);
        
        try {            
            List transforms = ClockParser.parseTransforms(element);
            
            if (transforms != null) {
                int size = transforms.size();
        
                filterUnsupported(transforms);
                
                // A change in size means something was removed; in that case no transform is
                // applied at all.
                if (transforms.size() == size) {
                    applyTransforms(transforms);
                }
            }
        }
        catch (Exception e) {
            reportError(e);
        }            
    }
}
