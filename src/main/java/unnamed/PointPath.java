/*
 * Base for shapes built from a list of points. It keeps its own array, and subclasses decide only
 * whether the shape is closed.
 */
package unnamed;

import java.awt.Point;

public abstract class PointPath extends PaintedElement {
    private Point[] points;

    public PointPath(String name, Point[] points) {
        super(name);
        setPoints(points);
    }

    /**
     * Copies into the caller's array when one is given, else into a new one; a given array shorter
     * than the point count makes arraycopy throw.
     */
    public Point[] getPoints(Point[] pts) {
        int npoints = getPointCount();
        Point[] rpts = pts == null ? new Point[npoints] : pts;
        System.arraycopy(this.points, 0, rpts, 0, npoints);
        return rpts;
    }

    public void setPoints(Point[] points) {
        if (points == null) {
            throw new NullPointerException("points argument must be non-null");
        }
        // The array is cloned so later changes to the caller's array don't reach this shape, but
        // the Point objects inside are shared.
        this.points = points.clone();
    }

    public int getPointCount() {
        return this.points.length;
    }

    public abstract boolean isClosed();
}
