package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Represents a filled polygonal line with its transforms applied.
 */
public class PolygonElement extends PolygonShape {
    /**
     * Construct an Shape using a set of point coordinates.
     *
     * @param element containing the path information
     * @param context of this shape
     */
    public PolygonElement(Element element, ConverterBase context) {

        // Transforms are applied only when filtering removed none of them; any exception is
        // reported instead of thrown.
        super(element, context);
        
        try {            
            List transforms = ClockParser.parseTransforms(element);
        
            if (transforms != null) {
                int size = transforms.size();

                filterUnsupported(transforms);
                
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
