/*
 * Lists the five ways an animation's values can be given. The constants are compared with == or
 * equals, and only this class's private constructor creates them.
 */
package unnamed;

/**
 * Enumeration for the way animation values are given
 */

public class ValueMode {
    public static final ValueMode FROM_TO = new ValueMode("from_to");
    public static final ValueMode FROM_BY = new ValueMode("from_by");
    public static final ValueMode TO = new ValueMode("to");
    public static final ValueMode BY = new ValueMode("by");
    public static final ValueMode VALUES = new ValueMode("values");
    private final String name;

    private ValueMode(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }
}
