/*
 * Copies a PointPath's points into xs and ys, repeating the first point at the end when the path
 * is closed; three closed points give four entries.
 */
package unnamed;

import java.awt.Point;

public class PolygonPoints {
	
	public PointPath shape;
	public int[] xs;
	public int[] ys;

	public PolygonPoints(PointPath s) {
		shape = s;
		Point[] points = 
				shape.getPoints(null);
		int n = points.length;

		if (shape.isClosed()) {
			xs = new int[n + 1];
			ys = new int[n + 1];
		} else {
			xs = new int[n];
			ys = new int[n];
		}
		for (int i = 0; i < n; i++) {
			xs[i] = points[i].x;
			ys[i] = points[i].y;
		}
		if (shape.isClosed()) {
			xs[n] = points[0].x;
			ys[n] = points[0].y;
		}
	}

	public int[] getXs() {
		return xs;
	}

	public int[] getYs() {
		return ys;
	}
}
