package unnamed;

import java.awt.Color;
import java.awt.Point;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * A line element, drawn as a two-point PolyShape.
 */
public abstract class LineShape extends ShapeElement {
    /**
     * Construct a LineShape using a set of point coordinates.
     *
     * @param element containing the path information
     * @param context of this shape
     */
    public LineShape(Element element, ConverterBase context) {
        // Builds a two-point PolyShape from x1,y1 to x2,y2. Missing coordinates default to 0.
        super(element, context);
        
        ElementFoundEvent event = new ElementFoundEvent("line", getId());
        getContext().dispatchMessage(event);
        boolean visible = true;
        boolean transformed = true;
        Color outline = null;
        Color fill = Color.black;
        
        // Set up fill and stroke opacity defaults
        float fillOpacity = 1.0f;
        float outlineOpacity = 1.0f;
        float opacity = 1.0f;
        int lineWidth = 1;  // defaults to 1
        String lineCap = "";
        String lineJoin = "";
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        
        try {
            startX = AttributeUtils.getIntAttribute(element, "x1", 0);
            startY = AttributeUtils.getIntAttribute(element, "y1", 0);
            endX   = AttributeUtils.getIntAttribute(element, "x2", 0);
            endY   = AttributeUtils.getIntAttribute(element, "y2", 0);            
            visible = ClockParser.parseVisible(element);            
            transformed = ClockParser.parseTransformed(element);            
        }
        catch (AttributeException e) {
            
            // Error parsing double values, use reportErrors
            getContext().reportInvalidAttribute("line", getId(), e);
        }
        
        try {
                SvgStyle style = new SvgStyle(element,
                    context.getInheritedProperties(), context.getPresentationProperties());                                  
                outline = style.getStroke();
                fill = style.getFill();

                fillOpacity = style.getFillOpacity();
                outlineOpacity = style.getStrokeOpacity();
                opacity = style.getOpacity();    
            
                // Set the pen to the appropriate width or a hair line.
                lineWidth = style.getStrokeWidth();

                // Set the line cap and join
                lineCap = style.getStrokeLinecap();
                lineJoin = style.getStrokeLinejoin();                
                
                // display warning if there's unsupported style attributes
                if (style.hasUnsupportedAttributes()) {
                    getContext().reportUnsupportedProperties("line", getId(), style);
                }                
        }
        catch (AttributeException e) {
            
            // Error parsing double values, use reportErrors
            getContext().reportInvalidAttribute("line", getId(), e);                
        }
                
        // At least one of fill and stroke must be non-null
        if ((outline == null) && (fill == null)) {
            ErrorEvent error = new ErrorEvent("Stroke and fill cannot both be null.",
                    "invalid_attribute_missing_stroke_and_fill",
                    new Object[] {"line", getId()});
            fill = Color.black;            
            getContext().dispatchError(error);            
        }
        
        Point[] points = new Point[2];
        points [0] = new Point(startX, startY);
        points [1] = new Point(endX, endY);

        StyledShape polyShape = new PolyShape(points, 0, 0, outline, fill, visible, transformed,
                fillOpacity, outlineOpacity, opacity);
                polyShape.setStrokeWidth(lineWidth);
                polyShape.setLineCap(StrokeParser.parseLineCap(lineCap));
                polyShape.setLineJoin(StrokeParser.parseLineJoin(lineJoin));
                
        shape = polyShape;
    }

    public void addChild(ShapeElement element) {
        super.addChild(element);
    }
}
