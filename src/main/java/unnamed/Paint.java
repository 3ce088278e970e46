package unnamed;

/**
 * A base Paint class.  This class is defined so that 
 * subclasses can implement specific Paint types.
 */
public class Paint {

    public Paint() {
    }

    /**
     * The type of this Paint object. The base Paint is of type none.
     * 
     * @return the type of this Paint object.
     */
    public PaintType getPaintType() {
        return PaintType.NONE;
    }

    /**
     * A String representation of this Paint object.
     * 
     * @return the String representation of this Paint object.
     */
    public String toString() {
        return getPaintType().toString();
    }
}
