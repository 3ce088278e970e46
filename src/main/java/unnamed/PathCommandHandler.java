/*
 * Declares one callback per path-data command, mostly as absolute and relative pairs, plus start
 * and end hooks around a parse, and any callback may throw ParseException. PathDataBuilder
 * implements it: start clears its GeneralPath and moves to the origin, each relative form adds the
 * current point to its offsets and calls the absolute form, and the smooth forms rely on the
 * control point stored by the previous curve.
 */
package unnamed;

import java.text.ParseException;

public interface PathCommandHandler
{
    void start() throws ParseException;

    void end() throws ParseException;

    void moveToRelative(float dx, float dy) throws ParseException;

    void moveTo(float x, float y) throws ParseException;

    void closePath() throws ParseException;

    void lineToRelative(float dx, float dy) throws ParseException;

    void lineTo(float x, float y) throws ParseException;

    void horizontalLineToRelative(float dx) throws ParseException;

    void horizontalLineTo(float x) throws ParseException;

    void verticalLineToRelative(float dy) throws ParseException;

    void verticalLineTo(float y) throws ParseException;

    void cubicToRelative(float dx1, float dy1, float dx2, float dy2,
                         float dx, float dy) throws ParseException;

    void cubicTo(float x1, float y1, float x2, float y2, float x, float y)
            throws ParseException;

    /**
     * The first control point is not passed; PathDataBuilder reflects the previous cubic's second
     * control point through the current point.
     */
    void smoothCubicToRelative(float dx2, float dy2, float dx, float dy)
            throws ParseException;

    void smoothCubicTo(float x2, float y2, float x, float y) throws ParseException;

    void quadToRelative(float dx1, float dy1, float dx, float dy)
            throws ParseException;

    void quadTo(float x1, float y1, float x, float y) throws ParseException;

    void smoothQuadToRelative(float dx, float dy) throws ParseException;

    void smoothQuadTo(float x, float y) throws ParseException;

    /**
     * PathDataBuilder reads rotationAngle in degrees.
     */
    void arcToRelative(float rx, float ry, float rotationAngle,
                       boolean largeArcFlag, boolean sweepFlag, float dx, float dy)
            throws ParseException;

    void arcTo(float rx, float ry, float rotationAngle, boolean largeArcFlag,
               boolean sweepFlag, float x, float y) throws ParseException;
}
