/*
 * Fixed set of four paint kinds; the private constructor limits instances to these constants, so
 * they can be compared by identity.
 */
package unnamed;

public class PaintType {

    private String name;
    public static final PaintType SOLID = new PaintType("solid");
    public static final PaintType GRADIENT = new PaintType("gradient");
    public static final PaintType PATTERN = new PaintType("pattern");
    public static final PaintType NONE = new PaintType("none");

    private PaintType(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase name passed to the constructor, such as "solid".
     */
    public String toString() {
        return this.name;
    }
}
