/*
 * Builds the drawable shape for a circle element. The constructor first announces the element to
 * the context. It then reads the centre, radius, visibility and transform flags, followed by the
 * style properties. Each bad attribute is reported to the context and replaced by a default, so
 * construction goes on instead of failing. A negative radius is reported and set to 0, and if both
 * paint colours are null the fill becomes black. The values go into an EllipseShape with equal
 * radii, stroke settings are applied, and the result is stored in the inherited shape field, which
 * CircleNode then transforms.
 */
package unnamed;

import java.awt.Color;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;circle ... /&gt;</code> element. 
 * 
 */
public abstract class CircleBase extends ShapeElement {

    /**
     * @param el the circle element
     */
    public CircleBase(final Element el, final ConverterBase converterBase) {
        
        super(el, converterBase);
        
        ElementFoundEvent ee = new ElementFoundEvent("circle", getId());
        getContext().dispatchMessage(ee);
        
        int cx = 0;
        int cy = 0;
        int r = 0;
        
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
            
            // These reads share one try block, so the first one that throws skips the rest, which
            // keep their defaults; for example a bad "cy" leaves r at 0 and both flags true.
            cx = AttributeUtils.getIntAttribute(el, "cx", 0);
            cy = AttributeUtils.getIntAttribute(el, "cy", 0);
            r = AttributeUtils.getIntAttribute(el, "r", 0);
            
            isEnabled = ClockParser.parseVisible(el);
            transform = ClockParser.parseTransformed(el);
            
        }
        catch (AttributeException e)
        {
            getContext().reportInvalidAttribute("circle", getId(), e);
        }
        
        // This check sits outside the try so a value that parsed but is negative, such as r="-5",
        // is reported with its text "-5" and then replaced by 0, giving a zero-size circle.
        if (r < 0)
        {
            getContext().reportInvalidAttribute("circle", getId(), "r", "" + r);
            r = 0;
        }
        
        // These are the defaults kept when the style cannot be parsed: no stroke and a black fill.
        Color strokeColor = null;
        Color fillColor = Color.black;
        
        try {                
            SvgStyle s = new SvgStyle(el, converterBase.getInheritedProperties(),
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
                    getContext().reportUnsupportedProperties("circle", getId(), s);

        }        
        catch (AttributeException ex)
        {
                    getContext().reportInvalidAttribute("circle", getId(), ex);
        }
        
        // Forcing the fill to black here means at least one colour always reaches the
        // EllipseShape, even after the error is dispatched.
        if (strokeColor == null && fillColor == null)
        {
            final ErrorEvent error = new ErrorEvent(
                    "Stroke and fill cannot both be null.",
                    "invalid_attribute_missing_stroke_and_fill",
                    new Object [] {"circle", getId()});

            fillColor = Color.black;
            getContext().dispatchError(error);
        }
        
        // This is the single-radius constructor, which passes r as both the x and the y radius.
        final StyledShape styledShape = new EllipseShape(cx, cy, r, strokeColor, 
                fillColor, isEnabled, transform, strokeOpacity, fillOpacity, 
                groupOpacity);
        
        styledShape.setStrokeWidth(strokeWidth);
        // StrokeParser maps unknown or empty cap and join strings to code 1, so the empty defaults
        // above still give valid codes.
        styledShape.setLineCap(StrokeParser.parseLineCap(linecap));
        styledShape.setLineJoin(StrokeParser.parseLineJoin(linejoin));
        
        // The shape field is assigned last, only after stroke width, cap and join are set.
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
