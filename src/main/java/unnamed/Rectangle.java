package unnamed;

/**
 * A plain rect without rounded corners; rounded rects are converted to paths instead.
 */
public class Rectangle extends PaintedElement {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    /**
     * Values are stored as given. Nothing here rejects a negative size.
     */
    public Rectangle(String name, float x, float y, float width, float height) {
        super(name);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
