package unnamed;

import java.awt.Color;
import java.awt.Point;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Represents an unfilled polygonal line.
 *
 */
public abstract class PolylineShape extends ShapeElement {
    /**
     * Construct an Shape using a set of point coordinates.
     *
     * @param element containing the path information
     * @param context of this shape
     */
    public PolylineShape(Element element, ConverterBase context) {
        // Without a points attribute no shape is built, only an error is reported.
        super(element, context);

        ElementFoundEvent event = new ElementFoundEvent("polyline", getId());
        getContext().dispatchMessage(event);

        // Points for the shape
        String pointsAttr = AttributeUtils.getAttributeOrDefault(element, "points", null);

        if (pointsAttr != null) {

            Color outline = null;
            Color fill = Color.black;

            // Set up fill and stroke opacity defaults
            float fillOpacity = 1.0f;
            float outlineOpacity = 1.0f;
            float opacity = 1.0f;
            int lineWidth = 1;  // defaults to 1
            String lineCap = "";
            String lineJoin = "";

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
                    getContext().reportUnsupportedProperties("polyline", getId(), style);
                }
            }
            catch (AttributeException e) {
                
                getContext().reportInvalidAttribute("polyline", getId(), e);                
            }

            // At least one of fill and stroke must be non-null
            if ((outline == null) && (fill == null)) {
                ErrorEvent error = new ErrorEvent("Stroke and fill cannot both be null.",
                        "invalid_attribute_missing_stroke_and_fill",
                        new Object[] {"polyline", getId()});
                fill = Color.black;
                getContext().dispatchError(error);
            }

            boolean visible = true;
            boolean transformed = true;
            Point[] points = null;
            // Points are parsed first, so valid points are kept when visibility or transform fails.
            try {
                points = ClockParser.parsePoints(pointsAttr);            
                visible = ClockParser.parseVisible(element);
                transformed = ClockParser.parseTransformed(element);            
            }
            catch (AttributeException e) {
                
                // Error parsing points attribute or visible attribute
                // Use reportErrors.  In the case of points, report that they 
                // can't be parsed and default to some values so that the 
                // shape can be rendered
                getContext().reportInvalidAttribute("polyline", getId(), e);
                // A three-point fallback so that the build below still has a drawable shape.
                if (points == null) {
                    points = new Point[] { new Point(0,0), new Point(1,0), new Point(1,1) };
                }
            }
            ShapeFactory shapeFactory = new ShapeFactory(points, 0, 0, outline, fill,
                visible, transformed, fillOpacity, outlineOpacity, opacity);       
            shapeFactory.setStrokeWidth(lineWidth);
            shapeFactory.setLineCap(StrokeParser.parseLineCap(lineCap));
            shapeFactory.setLineJoin(StrokeParser.parseLineJoin(lineJoin));
                
            // Build the shape data
            if (context.getSplitComplex()) {
                shapeFactory.setSplitComplex(true);
            }
            
            try {
                // When the build fails, the error is reported and shape stays unset.
                setShape(shapeFactory.build());
            }
            catch(IntersectingEdgesException ie) {
                // log an event
                ErrorEvent error = new ErrorEvent("The points specified for edges must not intersect itself when triangulating",
                    "intersecting_edges_error",
                    new Object[] {"polyline", getId()});                         
                getContext().dispatchError(error);                
            }
            catch (AttributeException e) {
                
                getContext().reportInvalidAttribute("polyline", getId(), e);                
            }
        }
        else {
            ErrorEvent error = new ErrorEvent("Missing points in polyline element",
                "missing_required_attribute",
                new Object[] {"points", "polyline", getId()});
            getContext().dispatchError(error);                
        }
    }
    
    public void setShape(PathData shape)  throws AttributeException {
        this.shape = shape;
    }
 
    public void addChild(ShapeElement element) {
        super.addChild(element);
    }
}
