package unnamed;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

public class ContentInfo implements Serializable, Titled {

    /**
     * Default color.
     */
    public final static Color DEFAULT_COLOR = Color.black;

    private int width;
    private int height;
    private Color color;
    private PathData transform;
    private TimingNode behavior;
    /**
     * Holds no pairs after the empty constructor, whose keys is null, so property calls fail
     * there.
     */
    private Vector pending = new Vector();
    private boolean visible;

    // Super simple property implementation.
    private String[] keys;
    private String[] values;
    private int count; // current # of pairs

    /**
     * Empty constructor.
     */
    public ContentInfo() {}

    /**
     * Constructs a content info with the default color, not visible, and no transform or behavior.
     * @param width of the layer.
     * @param height of the layer.
     */
    public ContentInfo(int width, int height) throws IllegalArgumentException {
        // Width and height must be positive or this throws.
        this(width, height, DEFAULT_COLOR, false, null, null);
    }

    /**
     * Convenience method that constructs a "real" <tt>ContentInfo</tt>.
     */
    public ContentInfo(int width, int height, Color color, boolean visible,
                              PathData transform,TimingNode behavior) throws IllegalArgumentException {
        setWidth(width);
        setHeight(height);
        setColor(color);
        setTransform(transform);
        setBehavior(behavior);
        count = 0;
        // Fixed capacity of 10 pairs; putProperty ignores new keys past that.
        keys = new String[10];
        values = new String[10];
        setVisible(visible);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) throws IllegalArgumentException {
        if (width > 0) {
            this.width = width;
        } else {
            throw new IllegalArgumentException("width must be > 0. (29)");
        }
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) throws IllegalArgumentException {
        if (height > 0) {
            this.height = height;
        } else {
            throw new IllegalArgumentException("height must be > 0. (30)");
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public PathData getTransform() {
        return transform;
    }

    public void setTransform(PathData transform) {
        this.transform = transform;
    }

    public TimingNode getBehavior() {
        return behavior;
    }

    public void setBehavior(TimingNode behavior) {
        this.behavior = behavior;
    }

    public String getTitle() {
        return getProperty("Title");
    }

    /**
     * null becomes empty; titles over 16 characters throw.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        if (title.length() <= 16) {
            putProperty("Title", title);
        } else {
            throw new IllegalArgumentException(title + " may not have more than "
                         + 16 + " characters. (31)");
        }
    }

    public String getDescription() {
        // The key spelling must match the one in setDescription, or stored descriptions are not
        // found.
        return getProperty("Descritption");
    }

    public void setDescription(String description) {
        if (description == null) {
            description = "";
        }
        if (description.length() <= 256) {
            putProperty("Descritption", description);
        } else {
            throw new IllegalArgumentException(description + " may not have more than "
                          + 256 + " characters. (32)");
        }
    }

    /**
     * Set the visibility of this layer
     */
    public void setVisible(boolean flag) {
        this.visible = flag;
    }

    /**
     * Stores a key/value pair; keys up to 16 and values up to 256 characters, at most 10 pairs.
     * An existing key gets its value replaced.
     */
    public void putProperty(String key, String value) {
        if (key.length() <= 16 && value.length() <= 256) {
            for (int i = 0; i < count; ++i) {
                if (keys[i].equals(key)) {
                    values[i] = value;
                    return;
                }
            }
            if (count == 10) {
                return;
            }
            if (key == null) {
                key = "";
            }
            if (value == null) {
                value = "";
            }

            keys[count] = key;
            values[count] = value;
            ++count;
        }
    }

    /**
     * Returns the value stored for the given key, or an empty string.
     */
    private String getProperty(String key) {
        String answer = "";
        if (key == null) {
            return answer;
        }
        // Scans all slots, not just count; unused null slots never match a non-null key.
        for (int i = 0; i < keys.length; ++i) {
            if (key.equals(keys[i])) {
                answer = values[i];
                break;
            }
        }
        return answer;
    }
}
