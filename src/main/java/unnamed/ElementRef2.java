package unnamed;

/**
 * Writer key of an attribute object: an element (or a nested ElementRef2) and a kind code.
 */
public class ElementRef2 {
    public final Object element;
    public final int code;

    public ElementRef2(Object element, int code) {
        this.element = element;
        this.code = code;
    }

    /**
     * Equal when the codes match and the elements are equal (both may be null); a nested
     * ElementRef2 is compared through this same method.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ElementRef2)) {
            return false;
        }
        ElementRef2 other = (ElementRef2) obj;
        // Elements are compared with equals, which nests for ElementRef2. A null element matches
        // only a null element.
        return code == other.code && (element == null ? other.element == null : element.equals(other.element));
    }

    public int hashCode() {
        // This agrees with equals: the same code and equal elements give the same hash. Code 2
        // with a null element gives 62.
        return 31 * code + (element == null ? 0 : element.hashCode());
    }
}
