package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Maintains a vector as an unmodifiable list.
 * */
public class ReadOnlyList {

    /**
     * Public but unmodifiable: add, remove or set through it throws UnsupportedOperationException.
     */
    public final List items;

    /**
     * Constructor.
     * @param objects input vector to be treated as unmodifiable list.
     * */
    public ReadOnlyList(Object[] objects) {
        // Arrays.asList keeps the caller's array as backing storage, so later writes to that array
        // still show through this list.
        items = Collections.unmodifiableList(Arrays.asList(objects));
    }

    /**
     * Retrieves an enumeration of the elements in the unmodifiable list.
     * @return enumeration of the elements in the unmodifiable list.
     * @see Enumeration
     * */
    public Enumeration elements() {
        return Collections.enumeration(items);
    }

}
