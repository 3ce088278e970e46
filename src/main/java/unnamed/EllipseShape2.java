/*
 * Painted ellipse stored as its bounding box; the center and radius getters read the constructor's
 * values back from that box.
 */
package unnamed;

import java.awt.geom.Ellipse2D;

public class EllipseShape2 extends PaintedElement {
    private Ellipse2D shape;

    public EllipseShape2(String name, float cx, float cy, float rx, float ry) {
        super(name);
        // Zero radii are allowed; only a negative radius is rejected.
        if (rx < 0.0f || ry < 0.0f) {
            throw new IllegalArgumentException("radii must be non-negative");
        }
        // With cx 5 and rx 2 the box starts at x 3 and is 4 wide, so getCenterX gives 5 and
        // getRadiusX gives 2.
        this.shape = new Ellipse2D.Float(cx - rx, cy - ry, (float) (2.0d * rx), (float) (2.0d * ry));
    }

    public float getCenterX() {
        return (float) this.shape.getCenterX();
    }

    public float getCenterY() {
        return (float) this.shape.getCenterY();
    }

    public float getRadiusX() {
        return (float) (this.shape.getWidth() / 2.0d);
    }

    public float getRadiusY() {
        return (float) (this.shape.getHeight() / 2.0d);
    }
}
