/*
 * Flattens a PathShape's outline into parallel int arrays that cover all its subpaths.
 * parseSubpaths walks the path with an identity transform and splits it into Subpath2 objects at
 * movetos. init concatenates their xs, ys and flags, and offsets records where each subpath
 * starts. A flag of 0 marks a segment end point, 1 a quadratic control point, and 2 a cubic
 * control point.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.Vector;

public class PathData2 {
	
	/**
	 * Built once by the constructor; the arrays below follow the same order.
	 */
	public Subpath2[] subpaths;
	
	public int[] xs;
	public int[] ys;
	public int[] flags;
	/**
	 * Has one more entry than there are subpaths. Subpaths of 3 and 5 points give {0, 3, 8}, and
	 * subpath i occupies indices offsets[i] through offsets[i+1] - 1.
	 */
	public int[] offsets;    
	/**
	 * Stays true only when every flag is 0, that is, when the path has no curve control points.
	 */
	public boolean plain = true;

	public PathData2(PathShape s) {
		init(s);
	}
	
	public int[] getXs() {
		return xs;
	}

	public int[] getYs() {
		return ys;
	}

	public int[] getFlags() {
		return flags;
	}
   
	public int[] getOffsets() {
		return offsets;
	}

	public int getSubpathCount() {
		return subpaths.length;
	}
    
	public boolean isPlain() {
		return plain;
	}
    
	private void init(PathShape s) {
		subpaths = parseSubpaths(s);

		int n = subpaths.length;
		offsets = new int[n + 1];
		int totalCount = 0;
		offsets[0] = 0;

		Vector xsVector = new Vector();
		Vector ysVector = new Vector();
		Vector flagsVector = new Vector();

		for (int i = 0; i < n; i++) {
			Subpath2 sp = subpaths[i];
			xsVector.addElement(sp.getXs());
			ysVector.addElement(sp.getYs());
			flagsVector.addElement(sp.getFlags());
			totalCount += sp.getCount();
			offsets[i + 1] = totalCount;
		}
		xs = flatten(xsVector);
		ys = flatten(ysVector);
		flags = flatten(flagsVector);
		
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != 0) {
				plain = false;
				break;
			}
		}
	}

	private Subpath2[] parseSubpaths(PathShape s) {
		PathIterator pi = s.getPath().getPathIterator(new AffineTransform());
		Point first = null, lastPoint = null;
		Vector result = new Vector();
		float[] segment = new float[6];
		boolean closed = false;
		// False right after a moveto and true once a drawing segment follows it. A subpath is
		// emitted only if something was drawn, so a run of movetos keeps just the last point.
		// Drawing segments before any moveto are ignored, because the test sees true here with an
		// empty list.
		boolean hadMoveto = true;
		Vector currentVector = new Vector();
		while (!pi.isDone()) {
			switch (pi.currentSegment(segment)) {
				case PathIterator.SEG_MOVETO :
					if (hadMoveto && !currentVector.isEmpty()) {
						PathPoint[] subpathPoints =
								new PathPoint[currentVector.size()];
						currentVector.copyInto(subpathPoints);
						result.addElement(
								new Subpath2(subpathPoints, closed));
						closed = false;
					}
					hadMoveto = false;
					currentVector.clear();
					currentVector.addElement(
							toPoint(segment[0], segment[1],
									0));
					break;
				case PathIterator.SEG_LINETO :
					if (!hadMoveto || !currentVector.isEmpty()) {
						currentVector.addElement(
								toPoint(segment[0], segment[1],
										0));
						hadMoveto = true;
					}
					break;
				case PathIterator.SEG_QUADTO :
					if (!hadMoveto || !currentVector.isEmpty()) {
						currentVector.addElement(
								toPoint(segment[0], segment[1],
										1));
						currentVector.addElement(
								toPoint(segment[2], segment[3],
										0));
						hadMoveto = true;
					}
					break;
				case PathIterator.SEG_CUBICTO :
					if (!hadMoveto || !currentVector.isEmpty()) {
						currentVector.addElement(
								toPoint(segment[0], segment[1],
										2));
						currentVector.addElement(
								toPoint(segment[2], segment[3],
										2));
						currentVector.addElement(
								toPoint(segment[4], segment[5],
										0));
						hadMoveto = true;
					}
					break;
				// A close counts only after drawing. The flag goes to the subpath emitted at the
				// next moveto or at the end, where Subpath2 closes the loop.
				case PathIterator.SEG_CLOSE :
					if (hadMoveto) {
						closed = true;
					}
					break;
			}
			pi.next();
		}
		if (!currentVector.isEmpty() && hadMoveto) {
			PathPoint[] subpathPoints =
					new PathPoint[currentVector.size()];
			currentVector.copyInto(subpathPoints);
			result.addElement(
					new Subpath2(subpathPoints, closed));
		}
		Subpath2[] resultArray = new Subpath2[result.size()];
		result.copyInto(resultArray);
		return resultArray;
	}

	/**
	 * Coordinates are rounded to the nearest integer, so 2.5 becomes 3 and -2.5 becomes -2.
	 */
	private PathPoint toPoint(float x, float y, int flag) {
		return new PathPoint(
				new Point(Math.round(x), Math.round(y)), flag);
	}

	/**
	 * Concatenates the int arrays, in Vector order, into one new array.
	 */
	private int[] flatten(Vector arrays) {
		int totalLength = 0;
		int resultIndex = 0;
		for (int i = 0; i < arrays.size(); i++) {
			totalLength += ((int[]) arrays.elementAt(i)).length;
		}
		int[] result = new int[totalLength];
		for (int i = 0; i < arrays.size(); i++) {
			int[] current = (int[]) arrays.elementAt(i);
			for (int count = 0; count < current.length; count++) {
				result[resultIndex++] = current[count];
			}
		}
		return result;
	}
}
