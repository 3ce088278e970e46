/*
 * Adds transform handling to the circle built by CircleBase. After the superclass builds the
 * shape, the element's transform list is parsed and filtered, then applied. Any exception in this
 * step goes to reportError and leaves the shape untransformed.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;circle ... /&gt;</code> element. 
 * 
 */
public class CircleNode extends CircleBase {

    /** See CircleBase for documentation
     * 
     * @param el the circle element
     */
    public CircleNode(final Element el, final ConverterBase converterBase) {
        
        super(el, converterBase);
        
        
        try
        {
            final List transforms = ClockParser.parseTransforms(el);
            
            if (transforms != null)
            {
                
                final int size = transforms.size();
                // Because the list size is compared before and after filtering, one unsupported
                // entry cancels the whole list: if 3 transforms are parsed and 2 kept, none is
                // applied.
                filterUnsupported(transforms);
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
