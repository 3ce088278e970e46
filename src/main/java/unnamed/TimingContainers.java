package unnamed;

import java.util.List;

/**
 * Shared child handling of the element containers.
 */
public final class TimingContainers {

    private TimingContainers() {
    }

    /**
     * Appends the child to the list and makes the container its parent.
     *
     * @throws IllegalArgumentException if the child is null
     */
    public static void addElement(TimingElement child, List children, ElementContainer parent) {
        // The check runs before add, so a rejected child leaves the list unchanged.
        if (child == null) {
            throw new IllegalArgumentException("a container does not accept a null child");
        }
        children.add(child);
        child.setParent(parent);
    }
}
