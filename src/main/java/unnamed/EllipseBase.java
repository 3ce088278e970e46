/*
 * Builds the drawable shape for an ellipse element. The constructor announces the element to the
 * context, then reads the centre, both radii, the visibility and transform flags, and the style
 * properties. Each bad attribute is reported and left at its default instead of stopping
 * construction. A negative radius on either axis is reported and set to 0, and when both paint
 * colours are null the fill is reset to black after an error is dispatched. The values are passed
 * to the two-radius EllipseShape constructor, stroke settings are applied, and the result is
 * stored in the inherited shape field, which EllipseNode then transforms.
 */
package unnamed;

import java.awt.Color;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;ellipse ... /&gt;</code> element. 
 * 
 */
public abstract class EllipseBase extends ShapeElement {
        
    public EllipseBase(final Element el, final ConverterBase converterBase) {
        
        super(el, converterBase);
        
        ElementFoundEvent ee = new ElementFoundEvent("ellipse", getId());
        getContext().dispatchMessage(ee);
        
        int cx = 0;
        int cy = 0;
        int rx = 0;
        int ry = 0;
        
        boolean isEnabled = true;
        boolean transform = true;
        
        float strokeOpacity = 1f;
        float fillOpacity = 1f;
        float groupOpacity = 1f;
        
        int strokeWidth = 1;
        
        String linecap = "";
        String linejoin = "";
        
        try 
        {
            
            // These reads share one try block, so a failure on "rx" also leaves "ry", visibility
            // and transform at their defaults of 0, true and true.
            cx = AttributeUtils.getIntAttribute(el, "cx", 0);
            cy = AttributeUtils.getIntAttribute(el, "cy", 0);
            rx = AttributeUtils.getIntAttribute(el, "rx", 0);
            ry = AttributeUtils.getIntAttribute(el, "ry", 0);
            
            isEnabled = ClockParser.parseVisible(el);
            transform = ClockParser.parseTransformed(el);
       
        }
        catch (AttributeException ex)
        {
            getContext().reportInvalidAttribute("ellipse", getId(), ex);
        }
        
        // Each radius is checked on its own, so rx="-3" ry="4" reports only "rx" with the text
        // "-3" and builds an ellipse with radii 0 and 4.
        if (rx < 0)
        {
            getContext().reportInvalidAttribute("ellipse", getId(), "rx", "" + rx);
            rx = 0;
        }
        
        if (ry < 0)
        {
            getContext().reportInvalidAttribute("ellipse", getId(), "ry", "" + ry);
            ry = 0;
        }
        
        // These are the defaults kept if SvgStyle throws: no stroke and a black fill.
        Color strokeColor = null;
        Color fillColor = Color.black;
        
        try {                
            final SvgStyle s = new SvgStyle(el, converterBase.getInheritedProperties(),
                    converterBase.getPresentationProperties());
            
            strokeColor = s.getStroke();
            fillColor = s.getFill();
            strokeOpacity = s.getFillOpacity();
            fillOpacity = s.getStrokeOpacity();
            groupOpacity = s.getOpacity();
            strokeWidth = s.getStrokeWidth();
            linecap = s.getStrokeLinecap();
            linejoin = s.getStrokeLinejoin();

            if (s.hasUnsupportedAttributes())
            {
                getContext().reportUnsupportedProperties("ellipse", getId(), s);
            }
        }
        catch (AttributeException ex)
        {
            getContext().reportInvalidAttribute("ellipse", getId(), ex);
        }
        
        // Resetting the fill guarantees that the EllipseShape built below gets at least one
        // non-null colour.
        if (strokeColor == null && fillColor == null)
        {
            final ErrorEvent e = new ErrorEvent(
                        "Stroke and fill cannot both be null.",
                        "invalid_attribute_missing_stroke_and_fill",
                        new Object [] {"ellipse", getId()});
                    
            fillColor = Color.black;
            getContext().dispatchError(e);
        }
        
        // Unlike the circle, this passes separate x and y radii.
        final StyledShape styledShape = new EllipseShape(cx, cy, rx, ry, strokeColor, fillColor, 
                isEnabled, transform, strokeOpacity, fillOpacity, groupOpacity);
        
        styledShape.setStrokeWidth(strokeWidth);
        styledShape.setLineCap(StrokeParser.parseLineCap(linecap));
        styledShape.setLineJoin(StrokeParser.parseLineJoin(linejoin));
        
        // The shape field is set only after width, cap and join have been applied to the shape.
        shape = styledShape;
    }
    
    
    
    /**
     * Adds a <code>ShapeElement</code> as a child to
     * this <code>ShapeElement</code>.
     * 
     * @param child The <code>ShapeElement</code> child
     */
    public void addChild(final ShapeElement child)
    {
        super.addChild(child);
    }
    
    
 
}
