/*
 * Holds one subpath's points and closes the loop at construction when asked. Each getter builds a
 * new xs, ys or flags array, so callers get copies.
 */
package unnamed;

public class Subpath2 {
	
	private PathPoint[] points;

	public Subpath2(PathPoint[] points, boolean closed) {
		if (closed) {
			this.points = closeLoop(points);
		} else {
			this.points = points;
		}
	}
	
	public int[] getXs() {
		int[] result = new int[points.length];
		for(int i = 0; i < points.length; i++) {
			result[i] = points[i].getX();
		}
		return result;
	}
    
	public int[] getYs() {
		int[] result = new int[points.length];
		for(int i = 0; i < points.length; i++) {
			result[i] = points[i].getY();
		}
		return result;
	}
    
	public int[] getFlags() {
		int[] result = new int[points.length];
		for(int i = 0; i < points.length; i++) {
			result[i] = points[i].getType();
		}
		return result;
	}
    
	public int getCount() {
		return points.length;
	}
	
	private PathPoint[] closeLoop(PathPoint[] pp) {
		// Even short subpaths are closed; an empty array would fail on pp[0].
		if (!pp[0].equalsPoint(pp[pp.length - 1])) {
			// Example: points A, B, C, where C differs from A, become A, B, C, A. A list already
			// ending at A is kept as given.
			PathPoint[] result = new PathPoint[pp.length + 1];
			for (int i = 0; i < pp.length; i++) {
				result[i] = pp[i];
			}
			result[result.length - 1] = pp[0];
			return result;
		} else {
			return pp;
		}
	}
}
