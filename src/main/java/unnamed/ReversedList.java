package unnamed;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * Maintains a vector in reversed order.
 * */
public class ReversedList extends ReadOnlyList {
    
    /**
     * Built on the first call to reversedElements() and then reused, so the reversed copy is made
     * at most once per instance.
     */
    private List reversed = null;
    
    /**
     * Constructor.
     * @param objects input vector to be maintained in reversed order.
     * */
    public ReversedList(Object[] objects) {
        super(objects);
    }
    
    /**
     * Retrieves an enumeration of the elements in the reversed list.
     * @return enumeration of the elements in the reversed list.
     * @see Enumeration
     * */
    public Enumeration reversedElements() {
        if (reversed == null) {
            // Copying into a new list is needed because items is unmodifiable and
            // Collections.reverse would throw on it.
            reversed = new LinkedList(items);
            Collections.reverse(reversed);
        }
        return Collections.enumeration(reversed);
    }
    
    /**
     * Compares the positions of two objects in the original (non-reversed) list.
     * @param element0 first element in comparison.
     * @param element1 second element in comparison.
     * @return a negative integer, zero, or a positive integer when the index of element0 is less than, equal to, or greater than the index of element1, respectively.
     * @throws NullPointerException if element1 is null.
     * */
    public int compareIndices(Object element0, Object element1) {
        if (element1 == null) {
            throw new NullPointerException();
        }
        // indexOf finds the first equal element, so with duplicates both map to the first
        // occurrence; an element not in the list gives -1 and sorts before every present one.
        int firstIndex = items.indexOf(element0);
        int secondIndex = items.indexOf(element1);
        // Comparing Integer objects avoids the overflow that subtracting the two indices could
        // cause.
        return new Integer(firstIndex).compareTo(new Integer(secondIndex));
    }
    
}
