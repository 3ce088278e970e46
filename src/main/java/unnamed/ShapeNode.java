/*
 * Wraps the shape built by ShapeBase with transform handling. The element's transform list is
 * parsed and filtered for unsupported entries, then applied only when every entry survived. Any
 * exception is passed to reportError and the untransformed shape is kept.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class ShapeNode extends ShapeBase
{
    
    /**
     * @param el Element to which the ShapeElement is linked
     */
    public ShapeNode(final Element el, final ConverterBase converterBase) {
        
        super(el, converterBase);
        
        try
        {
            final List transforms = ClockParser.parseTransforms(el);
            
            if (transforms != null)
            {
                
                final int size = transforms.size();
                filterUnsupported(transforms);
                // Applying nothing when the list shrank means a partly supported transform list is
                // skipped entirely.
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
