/*
 * An immutable color and offset for a gradient stop; the id, the referenced element and the
 * duration go to the timed base.
 */
package unnamed;

public class GradientStop extends TimedBehavior
{
    private final String color;
    private final float offset;

    public GradientStop(String id, String refElement, String color, Duration duration, float offset) {
        super(id, refElement, duration);
        this.color = color;
        this.offset = offset;
    }

    public String getColor() {
        return color;
    }


    public float getOffset() {
        return offset;
    }
}
