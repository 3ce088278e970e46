package unnamed;

import java.util.Iterator;

/**
 * A model node that holds child elements.
 */
public interface ElementContainer {

    /**
     * Adds a child at the end.
     *
     * @throws ClassCastException if this container does not accept the child's type
     */
    void addChild(TimingElement child);

    /**
     * @return an iterator over the children, in order
     */
    Iterator childIterator();

    /**
     * Tells whether childIterator has any child to yield.
     */
    boolean hasChildren();
}
