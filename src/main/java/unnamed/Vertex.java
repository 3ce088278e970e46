package unnamed;

import java.awt.Point;

/**
 * A point of a Subpath together with its index in that subpath and the subpath's signed area.
 */
public class Vertex extends Point {

    private final int index;
    /**
     * Held as a long because products of int coordinates can overflow an int. The sign tells the
     * subpath's orientation.
     */
    private final long ringArea;

    /**
     * @param ringArea twice the signed area of the subpath, which tells its orientation.
     */
    public Vertex(int x, int y, int index, long ringArea) {
        super(x, y);
        this.index = index;
        this.ringArea = ringArea;
    }

    public int getIndex() {
        return index;
    }

    /**
     * @return twice the signed area of the subpath this vertex belongs to.
     */
    public long getRingArea() {
        return ringArea;
    }
}
