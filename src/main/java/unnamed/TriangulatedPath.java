package unnamed;

import java.awt.Point;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Path element whose outline is split into polygons and triangulated.
 */
public class TriangulatedPath extends PathElement
{
    /**
     * Triangulation runs right after the superclass constructor because it reads path and the
     * style fields that constructor sets.
     */
    public TriangulatedPath(Element element, ConverterBase converter)
    {
        super(element, converter);
        triangulate();
        applyTransformAttribute();
    }

    private void triangulate()
    {
        // One point array per subpath of the outline.
        Point[][] outlines = SvgPathUtil.flattenSubpaths(path); 
        // Wrap each point array in a PolyShape
        PolyShape[] polyShapes = new PolyShape[outlines.length];
        for (int c = 0; c < outlines.length; c++)
        {
            // Each point array is cloned so the PolyShape does not share its array with the
            // flattened outline.
            polyShapes[c] = new PolyShape(outlines[c].clone(), 
                                         0,
                                         0,
                                         this.stroke,
                                         this.fill,
                                         this.visible,
                                         this.transformed,
                                         this.fillOpacity,
                                         this.strokeOpacity,
                                         this.opacity);
        }
        
        // Put the shapes into a vector
        Vector shapes = this.toVector(polyShapes);
        // Build the triangles from the shapes in the vector
        ShapeAssembler sa = new ShapeAssembler(this.context, shapes, 
                                               this.stroke, 
                                               this.fill, 
                                               this.visible, 
                                               this.transformed,
                                               this.fillOpacity,
                                               this.strokeOpacity,
                                               this.opacity);
        try
        {
            // If the edges intersect, shape is not assigned here; an error event naming the path
            // id is reported instead.
            shape = sa.build();
        }
        catch (IntersectingEdgesException e)
        {
            ErrorEvent error = new ErrorEvent(
                "The points specified for edges must not " +
                "intersect itself when triangulating", 
                "intersecting_edges_error", new Object[] {"path", this.getId()});
            this.getContext().dispatchError(error);
        }
    }
    
    /**
     * Keeps the array order; an empty array gives an empty vector.
     */
    private Vector toVector(PolyShape[] polyShape)
    {
        Vector shapes = new Vector();
        for (int c = 0; c < polyShape.length; c++)
        {
            shapes.add(polyShape[c]);
        }
        return shapes;
    }
}
