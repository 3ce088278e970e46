package unnamed;

import java.awt.Point;
import java.util.Vector;

/**
 * A ring of Vertex points that ShapeAssembler bridges into a contour.
 */
public class Subpath {

    private final Vector points = new Vector();

    /**
     * Copies the points, renumbered from 0 in array order, so a Vertex taken from another subpath
     * gets its index (and area) in this one.
     */
    public Subpath(Point[] ring) {
        // One area for the whole ring, computed once and stored in every Vertex.
        long area = PathGeometry.signedArea2(ring);
        for (int i = 0; i < ring.length; i++) {
            // i is the index within this ring; an empty ring gives no points.
            points.addElement(new Vertex(ring[i].x, ring[i].y, i, area));
        }
    }

    /**
     * @return the Vertex objects of this subpath in order (the subpath's own vector).
     */
    public Vector getPoints() {
        // Changes made to this vector change the subpath itself.
        return points;
    }

    /**
     * @return the same Vertex objects as getPoints, as an array.
     */
    public Vertex[] getVertices() {
        Vertex[] vertices = new Vertex[points.size()];
        points.copyInto(vertices);
        return vertices;
    }
}
