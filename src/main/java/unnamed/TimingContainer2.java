package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A timed behavior that holds child behaviors (the base of seq).
 */
public abstract class TimingContainer2 extends TimedBehavior implements ElementContainer {
    private List children = new Vector();

    public TimingContainer2(String id, String tagName, Duration timing) {
        super(id, tagName, timing);
    }

    public void addChild(TimingElement child) {
        // Goes through TimingContainers so the child's parent becomes this container. A null child
        // throws before the list changes.
        TimingContainers.addElement(child, children, this);
    }

    /**
     * @return an iterator over the children; its remove() removes the child from this container
     */
    public Iterator childIterator() {
        return children.iterator();
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int getChildCount() {
        return children.size();
    }

    public TimingElement getChild(int index) {
        // An index outside 0 to size minus 1 throws from the Vector.
        return (TimingElement) children.get(index);
    }

    public void removeChildAt(int index) {
        // Removal leaves the removed child's parent field as it was.
        children.remove(index);
    }

    public void removeChild(TimingElement child) {
        children.remove(child);
    }
}
