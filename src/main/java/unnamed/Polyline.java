/*
 * Point-based shape whose isClosed always reports false, leaving it open.
 */
package unnamed;

import java.awt.Point;

public class Polyline extends PointPath {
    public Polyline(String name, Point[] points) {
        super(name, points);
    }

    public boolean isClosed() {
        return false;
    }
}
