package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts the hole rings of a contour in the order in which ShapeAssembler bridges them.
 */
public class SubpathGrouper {

    private final Subpath[] holes;

    public SubpathGrouper(Subpath[] holes) {
        this.holes = holes;
    }

    /**
     * Orders the holes from left to right. A bridge is checked only against the contour built so
     * far, and outlines mostly start at their left, so a hole near that start is in the contour
     * before the bridge to a farther hole passes by it.
     * @return the holes, one ring per group, by leftmost x in ascending order (a new array).
     */
    public Subpath[] group() {
        // A shallow copy: the caller's array keeps its order, and the Subpath objects are shared.
        Subpath[] groups = (Subpath[]) holes.clone();
        // Arrays.sort on objects is stable, so holes with the same leftmost x keep their input
        // order.
        Arrays.sort(groups, new Comparator() {
            public int compare(Object a, Object b) {
                // Integer.compare, not a subtraction, which could overflow for x values far apart.
                return Integer.compare(minX((Subpath) a), minX((Subpath) b));
            }
        });
        return groups;
    }

    private static int minX(Subpath ring) {
        Vertex[] vertices = ring.getVertices();
        // A ring with no points gets Integer.MAX_VALUE and sorts last.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < vertices.length; i++) {
            min = Math.min(min, vertices[i].x);
        }
        return min;
    }
}
