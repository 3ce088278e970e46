package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The type codes of SVG element tags, on which the converters switch.
 */
public class SvgElementTypes {

    public static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";

    /**
     * Code, tag pairs. Codes 1-4 are the animations, 5-30 the SVG Tiny tags in alphabetical order.
     */
    private static final Object[] TABLE = {
        1, "animateColor", 2, "animateMotion", 3, "animateTransform", 4, "animate",
        5, "a", 6, "circle", 8, "defs", 9, "desc", 10, "ellipse", 13, "g", 14, "image",
        15, "line", 17, "path", 18, "polygon", 19, "polyline", 20, "rect", 22, "set",
        23, "svg", 24, "switch", 27, "text", 28, "title", 30, "tspan", 33, "audioclip",
        34, "discard", 35, "switchGroup", 36, "loadScene", 37, "pict", 40, "font-face",
        43, "pattern", 45, "audio", 51, "mpath", 52, "seq", 53, "textArea", 54, "tBreak",
    };

    /**
     * Tag to code, filled once by the static block and only read after that.
     */
    private static final Map CODES = new HashMap();

    /** Sorted codes of the elements that are drawn. */
    private static final int[] GRAPHICS = { 5, 6, 10, 13, 14, 15, 17, 18, 19, 20, 27, 35 };

    /** Sorted codes of the SVG animation elements. */
    private static final int[] ANIMATIONS = { 1, 2, 3, 4, 22 };

    static {
        // Codes sit at even indexes and their tags just after; a tag listed twice would keep its
        // later code.
        for (int i = 0; i < TABLE.length; i += 2) {
            // The values are the autoboxed Integer codes that getTypeCode casts back.
            CODES.put(TABLE[i + 1], TABLE[i]);
        }
    }

    private SvgElementTypes() {
    }

    /**
     * @param tagName the tag, matched exactly.
     * @return the tag's code, or 0 for an unknown tag.
     */
    public static int getTypeCode(String tagName) {
        // HashMap accepts a null key, so a null tag also gives 0; tags match case-sensitively.
        Integer code = (Integer) CODES.get(tagName);
        // Code 0 is in neither GRAPHICS nor ANIMATIONS, so an unknown tag counts as neither.
        return code == null ? 0 : code.intValue();
    }

    /**
     * @return true for a, circle, ellipse, g, image, line, path, polygon, polyline, rect, text and
     * switchGroup.
     */
    public static boolean isGraphicsElement(String tagName) {
        // binarySearch needs GRAPHICS sorted; an added code must keep the order.
        return Arrays.binarySearch(GRAPHICS, getTypeCode(tagName)) >= 0;
    }

    /**
     * @return true for animateColor, animateMotion, animateTransform, animate and set.
     */
    public static boolean isAnimation(String tagName) {
        // set (22) counts as an animation although its code lies outside 1 to 4.
        return Arrays.binarySearch(ANIMATIONS, getTypeCode(tagName)) >= 0;
    }
}
