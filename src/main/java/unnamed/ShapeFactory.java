package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

/**
 * Builds the PathData of a polygon or polyline outline, split into simple parts on request.
 */
public class ShapeFactory {

    private final Point[] points;
    private final int x;
    private final int y;
    private final Color fill;
    private final Color stroke;
    private final boolean visible;
    private final boolean transformed;
    private final float strokeOpacity;
    private final float fillOpacity;
    private final float opacity;
    private int strokeWidth = 1;
    private int lineCap = 1;
    private int lineJoin = 1;
    private boolean splitComplex = false;
    private int splits;

    /**
     * Takes the arguments of the PolyShape constructor, which builds each shape.
     */
    public ShapeFactory(Point[] points, int x, int y, Color fill, Color stroke, boolean visible,
            boolean transformed, float strokeOpacity, float fillOpacity, float opacity) {
        this.points = points;
        this.x = x;
        this.y = y;
        this.fill = fill;
        this.stroke = stroke;
        this.visible = visible;
        this.transformed = transformed;
        this.strokeOpacity = strokeOpacity;
        this.fillOpacity = fillOpacity;
        this.opacity = opacity;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setLineCap(int lineCap) {
        this.lineCap = lineCap;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void setSplitComplex(boolean splitComplex) {
        this.splitComplex = splitComplex;
    }

    /**
     * With splitComplex set, an outline whose edges cross (a complex shape) is split at the
     * crossings into simple parts.
     * @return a PolyShape; with splitComplex and crossing edges, a closed ShapeGroup of one
     *         PolyShape per simple part; null when neither fill nor stroke is set (nothing to draw).
     * @throws IntersectingEdgesException if the crossings do not resolve into simple parts (the
     *         rounded crossing points keep making new ones).
     */
    public PathData build() throws IntersectingEdgesException {
        // With neither colour set there is no shape at all, so nothing is split.
        if (fill == null && stroke == null) {
            return null;
        }
        Vector parts = new Vector();
        if (splitComplex) {
            // The count restarts for each build, so a reused factory gets the full limit again.
            splits = 0;
            split(points, parts);
        }
        // No split leaves parts empty, and an outline with no crossings gives one part (the input
        // array itself); both give a single PolyShape of the original points.
        if (parts.size() <= 1) {
            return toShape(points);
        }
        ShapeGroup group = new ShapeGroup();
        // closed: a fill or stroke animation of the outline goes to each part
        group.close();
        for (int i = 0; i < parts.size(); i++) {
            group.addChild(toShape((Point[]) parts.elementAt(i)));
        }
        return group;
    }

    /**
     * Finds the first two edges that cross at a point c, and splits the outline into the loop
     * between them (c, the points between, c) and the rest (the points before, c, the points
     * after), which stays closed or open as the outline was. Both are split again until no edges
     * cross.
     */
    private void split(Point[] pts, Vector parts) {
        // j starts two edges past i, so an edge is never tested against itself or against the edge
        // sharing its end point.
        for (int i = 0; i + 1 < pts.length; i++) {
            for (int j = i + 2; j + 1 < pts.length; j++) {
                Point c = PathGeometry.crossing(pts[i], pts[i + 1], pts[j], pts[j + 1]);
                if (c == null) {
                    continue;
                }
                // n edges cross at most n * n / 2 times: more splits mean rounding goes on
                // making crossings
                if (++splits > points.length * points.length) {
                    throw new IntersectingEdgesException();
                }
                // Example: four points p0..p3 whose edges 0 and 2 cross at c give the loop c, p1,
                // p2, c (length 2 - 0 + 2 = 4) and the rest p0, c, p3 (length 4 - 2 + 1 = 3).
                Point[] loop = new Point[j - i + 2];
                loop[0] = c;
                System.arraycopy(pts, i + 1, loop, 1, j - i);
                loop[loop.length - 1] = c;
                Point[] rest = new Point[pts.length - (j - i) + 1];
                System.arraycopy(pts, 0, rest, 0, i + 1);
                rest[i + 1] = c;
                System.arraycopy(pts, j + 1, rest, i + 2, pts.length - j - 1);
                // The loop is split first, so its parts come before those of the rest in the
                // group.
                split(loop, parts);
                split(rest, parts);
                return;
            }
        }
        parts.addElement(pts);
    }

    /**
     * Every part gets the same start, colours, opacities, flags and stroke settings as the whole
     * outline.
     */
    private PolyShape toShape(Point[] pts) {
        PolyShape shape = new PolyShape(pts, x, y, fill, stroke, visible, transformed,
                strokeOpacity, fillOpacity, opacity);
        shape.setStrokeWidth(strokeWidth);
        shape.setLineCap(lineCap);
        shape.setLineJoin(lineJoin);
        return shape;
    }
}
