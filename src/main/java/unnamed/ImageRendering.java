/*
 * Maps the three image-rendering keywords to fixed shared instances. parse returns the matching
 * constant, or null for null or any other text, and applyImageRendering in the converter reports
 * that null as an invalid value.
 */
package unnamed;

public class ImageRendering {

    /** image-rendering type auto */
    public static final ImageRendering auto =
            new ImageRendering("auto");

    /**
     * image-rendering type optimize speed
     */
    public static final ImageRendering optimizeSpeed =
            new ImageRendering("optimizeSpeed");

    /**
     * image-rendering type optimize quality
     */
    public static final ImageRendering optimizeQuality =
            new ImageRendering("optimizeQuality");

    private final String value;

    /**
     * Private, so the three constants are the only instances and they can be compared by identity.
     */
    private ImageRendering(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "OptimizeSpeed" or " auto" with a leading space
     * yields null.
     */
    public static ImageRendering parse(String value) {
        ImageRendering result = null;
        if (value != null) {
            if (value.equals("auto")) {
                result = auto;
            } else if (value.equals("optimizeSpeed")) {
                result = optimizeSpeed;
            } else if (value.equals("optimizeQuality")) {
                result = optimizeQuality;
            }
        }
        return result;
    }

    /** to ascii */
    public String toString() {
        return value;
    }
}
