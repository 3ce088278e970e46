/*
 * Point-based shape whose isClosed always reports true.
 */
package unnamed;

import java.awt.Point;

public class Polygon extends PointPath {
    public Polygon(String name, Point[] points) {
        super(name, points);
    }

    public boolean isClosed() {
        return true;
    }
}
