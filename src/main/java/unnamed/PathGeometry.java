package unnamed;

import java.awt.Point;
import java.util.Vector;

/**
 * Static geometry on integer outlines: area, orientation, edge crossings and bridge tests.
 */
public class PathGeometry {

    private PathGeometry() {
    }

    /**
     * @return the absolute area of the ring, rounded half up, so only a degenerate ring gives 0.
     *         The closing point may be repeated or not.
     */
    public static int area(Point[] ring) {
        // Adding 1 before halving rounds half up: a doubled area of 7 gives 4, and 0 stays 0.
        return (int) ((Math.abs(signedArea2(ring)) + 1) / 2);
    }

    /**
     * @return whether the ring turns clockwise on screen (positive signed area).
     */
    public static boolean isClockwise(Point[] ring) {
        // Screen y grows downward, so a positive signed area turns clockwise.
        return signedArea2(ring) > 0;
    }

    /**
     * Tells whether the segment from-&gt;to leaves <code>from</code> inside the interior angle
     * prev-&gt;from-&gt;next of the contour: for a contour vertex, into the contour; for a hole
     * vertex (a ring of the other orientation), out of the hole. Of the two rings of from and to,
     * the larger is the contour, and its orientation tells which side of an edge is inside.
     */
    public static boolean isBridgeable(Vertex from, Vertex to, Point prev, Point next) {
        // The ring with the larger absolute area is the contour; on a tie, from's ring is used.
        long contour = Math.abs(from.getRingArea()) >= Math.abs(to.getRingArea())
                ? from.getRingArea() : to.getRingArea();
        // The sign flips every side test when the contour has negative area.
        int inside = contour < 0 ? -1 : 1;
        // Collinear neighbours, with a cross product of 0, are treated as convex.
        if (inside * cross(from, next, prev) >= 0) {
            // convex vertex: the segment lies strictly between the two edges
            return inside * cross(from, to, prev) > 0 && inside * cross(to, from, next) > 0;
        }
        // reflex vertex: the segment is not inside the (convex) outer angle
        return !(inside * cross(from, to, next) >= 0 && inside * cross(to, from, prev) >= 0);
    }

    /**
     * Tells whether the bridge a-b meets no edge (pair of consecutive points) of the contour,
     * apart from the edges that share an end point with it.
     */
    public static boolean isValidBridge(Vector contourPoints, Vertex a, Vertex b) {
        // Only consecutive pairs are edges, so the last-to-first edge is tested only if the
        // closing point is repeated.
        for (int i = 0; i + 1 < contourPoints.size(); i++) {
            Point c = (Point) contourPoints.elementAt(i);
            Point d = (Point) contourPoints.elementAt(i + 1);
            // Edges that share an end with the bridge always touch it, so they are skipped.
            if (c.equals(a) || c.equals(b) || d.equals(a) || d.equals(b)) {
                continue;
            }
            // crossing ignores touching, so the onSegment tests catch an end point lying on the
            // other segment.
            if (crossing(a, b, c, d) != null || onSegment(c, d, a) || onSegment(c, d, b)
                    || onSegment(a, b, c) || onSegment(a, b, d)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the point where the segments a-b and c-d cross, rounded; null if they do not cross
     *         at a single point inside both (touching, sharing an end point or lying on one line).
     */
    public static Point crossing(Point a, Point b, Point c, Point d) {
        long d1 = cross(c, d, a);
        long d2 = cross(c, d, b);
        long d3 = cross(a, b, c);
        long d4 = cross(a, b, d);
        // Both pairs need strictly opposite signs; any zero means touching or collinear and gives
        // null.
        if (!(((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0)))) {
            return null;
        }
        // t is the fraction along a-b. With d1 = 2 and d2 = -6, t = 0.25.
        double t = (double) d1 / (d1 - d2);
        return new Point((int) Math.round(a.x + t * (b.x - a.x)),
                (int) Math.round(a.y + t * (b.y - a.y)));
    }

    /**
     * @return the cross product of o-&gt;a and o-&gt;b: positive when b lies on the inner side of
     *         the edge o-&gt;a of a ring with positive signed area.
     */
    private static long cross(Point o, Point a, Point b) {
        // Casting to long before multiplying keeps products of large coordinate differences from
        // overflowing int.
        return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
    }

    /**
     * @return whether p lies on the segment a-b.
     */
    private static boolean onSegment(Point a, Point b, Point p) {
        // Collinear and inside the bounding box of a-b means on the segment.
        return cross(a, b, p) == 0 && Math.min(a.x, b.x) <= p.x && p.x <= Math.max(a.x, b.x)
                && Math.min(a.y, b.y) <= p.y && p.y <= Math.max(a.y, b.y);
    }

    /**
     * @return twice the signed area of the ring (shoelace formula), positive when it turns
     *         clockwise on screen.
     */
    static long signedArea2(Point[] ring) {
        long sum = 0;
        for (int i = 0; i < ring.length; i++) {
            Point p = ring[i];
            // The modulo wraps the last point to the first, so the ring need not repeat its
            // closing point; a repeated one adds a zero term.
            Point q = ring[(i + 1) % ring.length];
            // An empty ring gives 0.
            sum += (long) p.x * q.y - (long) q.x * p.y;
        }
        return sum;
    }
}
