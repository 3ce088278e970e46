/*
 * Adds transform handling to the ellipse built by EllipseBase. The element's transform list is
 * parsed and filtered, and it is applied only when filtering removed nothing. Any exception is
 * passed to reportError, and the shape is kept without transforms.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;ellipse ... /&gt;</code> element. 
 * 
 */
public class EllipseNode extends EllipseBase {

    /** See EllipseBase for documentation
     * 
     * @param el the ellipse element
     */
    public EllipseNode(final Element el, final ConverterBase converterBase) {
        
        super(el, converterBase);
        
        
        try
        {
            final List transforms = ClockParser.parseTransforms(el);
            
            if (transforms != null)
            {
                
                final int size = transforms.size();
                filterUnsupported(transforms);
                // If filtering shrank the list, even by one entry, no transform is applied at all.
                if (transforms.size() == size)
                {
                    applyTransforms(transforms);
                }
            }
            
        }
        catch (Exception e)
        {
            reportError(e);            
        }
    }
 
}
