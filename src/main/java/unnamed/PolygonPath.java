package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * A PolyShape built from the values of another shape, whose opacities are already 0..255.
 */
public class PolygonPath extends PolyShape {

    /**
     * The opacities go to the setters unconverted, so they must already be 0..255.
     */
    public PolygonPath(Point[] points, int x, int y, Color fill, Color stroke, boolean enabled,
            boolean transformed, int strokeOpacity, int fillOpacity, int opacity) {
        setPoints(points);
        setStartX(x);
        setStartY(y);
        setFillColor(fill);
        setStrokeColor(stroke);
        setEnabled(enabled);
        setTransformed(transformed);
        setStrokeOpacity(strokeOpacity);
        setFillOpacity(fillOpacity);
        setOpacity(opacity);
    }
}
