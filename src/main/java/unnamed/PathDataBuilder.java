package unnamed;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.ParseException;

/**
 * Builds shape data from parsed path string.
 */
public class PathDataBuilder implements PathCommandHandler 
{
    /**
     * General path data.
     */
    private final GeneralPath path = new GeneralPath();
    /**
     * Last cubic-to control point.
     */
    private final Point2D lastCubicControl = new Point2D.Double(0, 0);
    /**
     * Last quad-to control point.
     */
    private final Point2D lastQuadControl = new Point2D.Double(0, 0);
    
    /**
     * Returns path data.
     */
    public GeneralPath getPath() {
        // Returns the builder's own path, so commands sent to this builder afterwards still change
        // it.
        return path;
    }
    
    /**
     * After any non-cubic command, the remembered control point becomes the current point. A
     * following smooth cubic then reflects it onto the current point itself, so its first control
     * point equals its start.
     */
    private void resetCubicControl() {
        lastCubicControl.setLocation(path.getCurrentPoint());
    }
    
    private void resetQuadControl() {
        lastQuadControl.setLocation(path.getCurrentPoint());
    }

    // Implementation of SVG path command methods.
    
    public void start() throws ParseException {
        // The path is reset and moved to the origin, so relative commands sent before any moveTo
        // are measured from (0,0).
        path.reset();
        path.moveTo(0, 0);
    }

    public void end() throws ParseException {
    }

    public void moveToRelative(float x, float y) throws ParseException {
        // Relative forms add the offset to the current point: current (10,5) with offset (2,-3)
        // gives (12,2).
        Point2D point = path.getCurrentPoint();
        moveTo((float)point.getX() + x, (float)point.getY() + y);
    }

    public void moveTo(float x, float y) throws ParseException {
        path.moveTo(x, y);
        resetCubicControl();
        resetQuadControl();
    }

    public void closePath() throws ParseException {
        path.closePath();
        resetCubicControl();
        resetQuadControl();
    }

    public void lineToRelative(float x, float y) throws ParseException {
        Point2D point = path.getCurrentPoint();
        lineTo((float)point.getX() + x, (float)point.getY() + y);
    }

    public void lineTo(float x, float y) throws ParseException {
        path.lineTo(x, y);
        resetCubicControl();
        resetQuadControl();
    }

    public void horizontalLineToRelative(float x) throws ParseException {
        horizontalLineTo((float)path.getCurrentPoint().getX() + x);
    }

    public void horizontalLineTo(float x) throws ParseException {
        float y = (float)path.getCurrentPoint().getY();
        path.lineTo(x, y);
        resetCubicControl();
        resetQuadControl();
    }

    public void verticalLineToRelative(float y) throws ParseException {
        verticalLineTo((float)path.getCurrentPoint().getY() + y);
    }

    public void verticalLineTo(float y) throws ParseException {
        float x = (float)path.getCurrentPoint().getX();
        path.lineTo(x, y);
        resetCubicControl();
        resetQuadControl();
    }

    public void cubicToRelative(float x1, float y1, float x2, float y2,
            float x, float y) throws ParseException {
        Point2D point = path.getCurrentPoint();
        float xoff = (float)point.getX();
        float yoff = (float)point.getY();
        cubicTo(xoff + x1, yoff + y1, xoff + x2, yoff + y2, xoff + x, yoff + y);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x, float y) 
        throws ParseException {
        path.curveTo(x1, y1, x2, y2, x, y);
        lastCubicControl.setLocation(x2, y2);
        resetQuadControl();
    }

    public void smoothCubicToRelative(float x2, float y2, float x, float y)
            throws ParseException {
        Point2D point = path.getCurrentPoint();
        float xoff = (float)point.getX();
        float yoff = (float)point.getY();
        smoothCubicTo(xoff + x2, yoff + y2, xoff + x, yoff + y);
    }

    public void smoothCubicTo(float x2, float y2, float x, float y)
            throws ParseException {
        Point2D current = path.getCurrentPoint();
        // The first control point is the previous second control point mirrored through the
        // current point. For example, last control (3,4) and current (5,5) give (7,6).
        Point2D control = reflectPoint(lastCubicControl, current);
        float x1 = (float)control.getX();
        float y1 = (float)control.getY();
        path.curveTo(x1, y1, x2, y2, x, y);
        lastCubicControl.setLocation(x2, y2);
        resetQuadControl();
    }

    public void quadToRelative(float x1, float y1, float x, float y)
            throws ParseException {
        Point2D point = path.getCurrentPoint();
        float xoff = (float)point.getX();
        float yoff = (float)point.getY();
        quadTo(xoff + x1, yoff + y1, xoff + x, yoff + y);
    }

    public void quadTo(float x1, float y1, float x, float y) 
        throws ParseException {
        path.quadTo(x1, y1, x, y);
        resetCubicControl();
        // Keeps the quad control point so a following smooth quad can mirror it.
        lastQuadControl.setLocation(x1, y1);
    }

    public void smoothQuadToRelative(float x, float y) throws ParseException {
        Point2D point = path.getCurrentPoint();
        smoothQuadTo((float)point.getX() + x, (float)point.getY() + y);
    }

    public void smoothQuadTo(float x, float y) throws ParseException {
        Point2D current = path.getCurrentPoint();
        Point2D control = reflectPoint(lastQuadControl, current);
        float x1 = (float)control.getX();
        float y1 = (float)control.getY();
        path.quadTo(x1, y1, x, y);
        resetCubicControl();
        lastQuadControl.setLocation(x1, y1);
    }

    public void arcToRelative(float rx, float ry, float rotationAngle,
            boolean largeArcFlag, boolean sweepFlag, float x, float y)
            throws ParseException {
        Point2D point = path.getCurrentPoint();
        arcTo(rx, ry, rotationAngle, largeArcFlag, sweepFlag,
                (float)point.getX() + x, (float)point.getY() + y);
    }

    public void arcTo(float rx1, float ry1, float angle1, boolean largeArc,
                      boolean sweep, float x2, float y2) throws ParseException {
        // Converts the endpoint form of the arc to its center form and
        // approximates it with line segments.
        Point2D point = this.path.getCurrentPoint();
        double x1 = point.getX();
        double y1 = point.getY();
        float rx = rx1, ry = ry1;
        // Path data gives the x-axis rotation in degrees.
        double angle = Math.toRadians(angle1);

        // Ignore this segment if the beginning and end are equal
        if (nearlyEqual(x2, x1) && nearlyEqual(y2, y1)) {
            return;
        }

        // Draw a line segment when either R is zero.
        if ((nearlyEqual(rx, 0) || nearlyEqual(ry, 0))) {
            this.path.lineTo(x2, y2);
            resetCubicControl();
            resetQuadControl();
            return;
        }

        // Half chord rotated into the ellipse's frame
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);
        // Half the chord from the end point to the start point, rotated by -angle into the
        // ellipse's axes.
        double x1tick = dotProduct(cosAngle, sinAngle, (x1 - x2) / 2.0, (y1 - y2) / 2.0);
        double y1tick = dotProduct(-sinAngle, cosAngle, (x1 - x2) / 2.0, (y1 - y2) / 2.0);

        // Scale the radii up when they are too small to reach the end point
        double Hsq = x1tick * x1tick / (rx * rx) + y1tick * y1tick / (ry * ry);

        double radicand = 0;

        if (Hsq > 1) {
            rx = (float) Math.sqrt(Hsq) * rx;
            ry = (float) Math.sqrt(Hsq) * ry;
            radicand = (rx * rx * ry * ry - rx * rx * y1tick * y1tick - ry
                    * ry * x1tick * x1tick)
                    / (rx * rx * y1tick * y1tick + ry * ry * x1tick * x1tick);
            // Clamp small negative rounding errors to zero.
            if (radicand < 0
                    && (radicand > -0.00001)) {
                radicand = 0;
            }
            // Values below -0.00001 are not clamped, so sqrt returns NaN for them.
            radicand = Math.sqrt(radicand);
        } else {
            radicand = (rx * rx * ry * ry - rx * rx * y1tick * y1tick - ry
                    * ry
                    * x1tick
                    * x1tick)
                    / (rx * rx * y1tick * y1tick + ry * ry * x1tick * x1tick);
            radicand = Math.sqrt(radicand);
        }

        // Of the two possible centers, this sign picks the one that matches the large-arc and
        // sweep flags.
        if (largeArc == sweep) {
            radicand = -radicand;
        }

        double cxtick = radicand * rx * y1tick / (ry);
        double cytick = -radicand * ry * x1tick / (rx);

        // Center in the original frame
        double cx = dotProduct(cosAngle, -sinAngle, cxtick, cytick)
                + (x1 + x2) / 2.0;
        double cy = dotProduct(sinAngle, cosAngle, cxtick, cytick)
                + (y1 + y2) / 2.0;

        // Start angle and sweep
        double theta = 0;
        double delta = 0;

        theta = vectorAngle(1, 0, (x1tick - cxtick) / rx, (y1tick - cytick)
                / ry); // Initial angle
        // theta stays in radians. delta is taken to degrees for the modulo and converted back
        // below.
        delta = Math.toDegrees(vectorAngle((x1tick - cxtick) / rx,
                (y1tick - cytick) / ry, (-x1tick - cxtick) / rx,
                (-y1tick - cytick) / ry)) % 360; // Delta angle;

        // After this adjustment the sweep is negative when sweep is false and positive when it is
        // true.
        if (!sweep && delta > 0) {
            delta -= 360;
        }
        if (sweep && delta < 0) {
            delta += 360;
        }
        delta = Math.toRadians(delta);
        // Draw the arc of delta radians by making iterative calls to lineto
        double partialAngle = 0;

        // 2 degrees accuracy
        double divisor = 0.034; 

        if (delta < 0) {
            for (partialAngle = theta; partialAngle >= (theta + delta); partialAngle -= divisor) {
                double nx = dotProduct(cosAngle, -sinAngle, rx
                        * Math.cos(partialAngle), ry * Math.sin(partialAngle))
                        + cx;
                double ny = dotProduct(sinAngle, cosAngle, rx
                        * Math.cos(partialAngle), ry * Math.sin(partialAngle))
                        + cy;
                this.path.lineTo((float)nx, (float)ny);
            }
        } else {
            for (partialAngle = theta; partialAngle <= (theta + delta); partialAngle += divisor) {
                double nx = dotProduct(cosAngle, -sinAngle, rx
                        * Math.cos(partialAngle), ry * Math.sin(partialAngle))
                        + cx;
                double ny = dotProduct(sinAngle, cosAngle, rx
                        * Math.cos(partialAngle), ry * Math.sin(partialAngle))
                        + cy;
                this.path.lineTo((float)nx, (float)ny);
            }
        }
        // The steps stop short of the end unless the sweep is a whole number of them.
        this.path.lineTo(x2, y2);
        resetCubicControl();
        resetQuadControl();
    }

    /**
     * Signed angle from vector (u1, u2) to vector (v1, v2), in radians.
     */
    private static double vectorAngle(double u1, double u2, double v1, double v2) {
        double theta = 0;
        // The sign of the cross product decides the direction; acos alone only gives the size of
        // the angle, in [0, pi]. Its argument is kept within [-1, 1], which rounding may leave.
        if (u1 * v2 - u2 * v1 < 0) {
            theta = -1
                    * Math.acos(Math.max(-1, Math.min(1, dotProduct(u1, u2, v1, v2)
                            / (Math.sqrt(dotProduct(u1, u2, u1, u2)) * Math
                                    .sqrt(dotProduct(v1, v2, v1, v2))))));
        } else {
            theta = Math.acos(Math.max(-1, Math.min(1, dotProduct(u1, u2, v1, v2)
                    / (Math.sqrt(dotProduct(u1, u2, u1, u2)) * Math
                            .sqrt(dotProduct(v1, v2, v1, v2))))));
        }

        return theta;
    }

    /**
     * Dot product of vectors (u1, u2) and (m1, m2).
     */
    private static double dotProduct(double u1, double u2, double m1, double m2) {
        return (u1 * m1) + (u2 * m2);
    }

// Utility methods
    /**
     * Test check for numerical equality.
     * @return True or false answering if d1 and d2 are equal (or very close).
     */
    private static boolean nearlyEqual(double d1, double d2) {
        // The tolerance is an absolute 0.00001, not scaled to the size of the values.
        return (Math.abs(d1 - d2) < 0.00001);
    }
    
    /**
     * Reflect point about other point.
     * @param source Source point.
     * @param center Center point.
     * @return Reflected point.
     */
    private Point2D reflectPoint(final Point2D source, final Point2D center) {
        double xt = source.getX();
        double yt = source.getY();
        double xc = center.getX();
        double yc = center.getY();
        double xr = 2 * xc - xt;
        double yr = 2 * yc - yt;
        return new Point2D.Double(xr, yr);
    }
}
