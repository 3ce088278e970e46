/*
 * Type-checked wrapper over a Vector that accepts only hotspot containers, keyframe animations and
 * path data. Add and remove reject any other object, null included, with IllegalArgumentException,
 * and equals compares items pairwise in order.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * A list whose elements are HotspotContainer, KeyframeAnimation or PathData objects.
 */
public class ChildList {

    private Vector items = new Vector();

    public void add(Object obj) throws IllegalArgumentException {
        if (obj instanceof HotspotContainer ||
            obj instanceof KeyframeAnimation ||
            obj instanceof PathData) {
            // ok
        } else {
            throw new IllegalArgumentException("invalid object: " + obj + " (2)");
        }
        items.add(obj);
    }

    public boolean remove(Object obj) throws IllegalArgumentException {
        boolean found = false;
        if (obj instanceof HotspotContainer ||
            obj instanceof KeyframeAnimation ||
            obj instanceof PathData) {
            // Vector.remove drops only the first item equal to obj and reports whether one was
            // found.
            found = items.remove(obj);
        } else {
            throw new IllegalArgumentException("invalid object: " + obj + " (2)");
        }
        return found;
    }

    public Iterator iterator() {
        return items.iterator();
    }

    public int size() {
        return items.size();
    }

    /**
     * @return true if the other ChildList has equal items in the same order.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ChildList)) {
            return false;
        }
        ChildList otherChildList = (ChildList)obj;
        boolean answer = false;
        // Lists of different sizes are unequal without a scan; equal sizes let both iterators
        // advance together, so other.next never runs past its end.
        if (otherChildList.size() == this.size()) {
            answer = true; // Can go to checking each item
            Iterator me = this.iterator();
            Iterator other = otherChildList.iterator();
            while (me.hasNext()) {
                // Items are compared with their own equals, so two lists holding distinct but
                // equal objects match.
                if (!me.next().equals(other.next())) {
                    answer = false;
                    break;
                }
            }
        }
        return answer;
    }
}
