/*
 * Holds a path point as truncated integer coordinates plus a point type restricted to 0, 1 or 2.
 */
package unnamed;

import java.awt.Point;

/**
 * A point of a path with integer coordinates and a point type.
 */
public class PathPoint {

	private int pointX, pointY, pointType;

	public PathPoint(Point thePoint, int theType) {
		setX(thePoint.getX());
		setY(thePoint.getY());
		setType(theType);
	}

	public int getX() {
		return pointX;
	}

	public int getY() {
		return pointY;
	}

	public int getType() {
		return pointType;
	}

	public void setX(double inX) {
		// The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
		pointX = (int) inX;
	}

	public void setY(double inY) {
		pointY = (int) inY;
	}

	public void setType(int inType) {
		// Any other type throws IllegalArgumentException and leaves the previous type unchanged.
		if ((inType == 0) ||
			(inType == 1) ||
			(inType == 2)) {
			pointType = inType;
		} else {
			throw new IllegalArgumentException(
				"Invalid Point Type for path object (= " + inType +
				").  Values must be equal to one" +
				" of the predefined point type Constants in PathPoint.java."
			);
		}
	}

	public boolean equalsPoint(PathPoint inPoint) {
		return ((pointX == inPoint.getX())
				&& (pointY == inPoint.getY())
				&& (pointType == inPoint.getType())
			);
	}
} // End class PathPoint
