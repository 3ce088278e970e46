package unnamed;

import java.awt.Color;
import java.awt.Point;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Represents an filled polygonal line.
 *
 */
public abstract class PolygonShape extends ShapeElement {

    /**
     * Construct an Shape using a set of point coordinates.
     *
     * @param element containing the path information
     * @param context of this shape
     */
    public PolygonShape(Element element, ConverterBase context) {
        // Parses the points and closes the ring before building. Points and visibility are parsed
        // in separate try blocks, so one failure does not discard the other.
        super(element, context);

        ElementFoundEvent event = new ElementFoundEvent("polygon", getId());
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
                    getContext().reportUnsupportedProperties("polygon", getId(), style);
                }                
            }
            catch (AttributeException e) {
                
                getContext().reportInvalidAttribute("polygon", getId(), e);
            }

            boolean visible;
            Point[] points = null;
            boolean transformed = true;
            
            try {
                points = ClockParser.parsePoints(pointsAttr);
            }
            catch (AttributeException e) {
                
                // Error parsing points attribute, use reportErrors.  
                // Attempt to render the shape by setting some default
                // points
                getContext().reportInvalidAttribute("polygon", getId(), e);                            
                
                // If points are bad, set some defaults so that shape can be at least
                // partially rendered
                if (points == null) {
                    points = new Point[] { new Point(0,0), new Point(1,1), new Point(2,2) };
                }
            }
            
            try {
                visible = ClockParser.parseVisible(element);          
                transformed = ClockParser.parseTransformed(element);
            }
            catch (AttributeException e) {
                getContext().reportInvalidAttribute("polygon", getId(), e);                            
                // A failed read sets visible back to true, because visible has no initial value;
                // transformed keeps any value already read.
                visible = true;
            }        

            // At least one of fill and stroke must be non-null
            if ((outline == null) && (fill == null)) {
                ErrorEvent error = new ErrorEvent("Stroke and fill cannot both be null.",
                        "invalid_attribute_missing_stroke_and_fill",
                        new Object[] {"polygon", getId()});
                fill = Color.black;
                getContext().dispatchError(error);
            }

            // The factory always receives a closed ring, with the first point repeated at the end.
            Point[] shapePoints = closePolygon(points);            
            ShapeFactory shapeFactory = new ShapeFactory(shapePoints, 0, 0, outline, fill, visible, transformed, 
                fillOpacity, outlineOpacity, opacity);
            shapeFactory.setStrokeWidth(lineWidth);
            shapeFactory.setLineCap(StrokeParser.parseLineCap(lineCap));
            shapeFactory.setLineJoin(StrokeParser.parseLineJoin(lineJoin));
            
                
            // Build the shape data
            if (context.getSplitComplex()) {
                shapeFactory.setSplitComplex(true);
            }
            
            try {
                setShape(shapeFactory.build());
            }
            catch(IntersectingEdgesException ie) {
                // log an event
                ErrorEvent error = new ErrorEvent("The points specified for edges must not intersect itself when triangulating",
                    "intersecting_edges_error",
                    new Object[] {"polygon", getId()});                         
                getContext().dispatchError(error);                
            }
            catch (AttributeException e) {
                
                getContext().reportInvalidAttribute("polygon", getId(), e);                
            }
        } else {
            String description = "Missing points in polygon element";
            ErrorEvent error = new ErrorEvent(description,
                "missing_required_attribute",
                new Object[] {"points", "polygon", getId()});
            getContext().dispatchError(error);                
        }
    }
    
    /**
     * Closes the polygon: appends the first point when the last point
     * differs from it.
     */
    static public Point[] closePolygon(Point[] polygonPoints) {
        Point startPoint = polygonPoints[0];
        Point lastPoint  = polygonPoints[polygonPoints.length - 1];
        
        Point[] closedPolygon = null;
        
        // check for closed condition
        if ((startPoint.getX() == lastPoint.getX()) &&
            (startPoint.getY() == lastPoint.getY())) {
            closedPolygon = polygonPoints;
        }
        else {
            closedPolygon = new Point[polygonPoints.length + 1];
            System.arraycopy(polygonPoints, 0, closedPolygon, 0, polygonPoints.length);
            
            // add ending point which starts the polygon
            closedPolygon[polygonPoints.length] = startPoint;
        }
        
        return closedPolygon;
    }    
    
    public void setShape(PathData shape)  throws AttributeException {        
        this.shape = shape;
    }

    public void addChild(ShapeElement element) {
        super.addChild(element);
    }
}
