/*
 * Solid paint of one AWT color, reporting its type as SOLID.
 */
package unnamed;

import java.awt.Color;

public class SolidPaint extends Paint {

    private Color color;

    public SolidPaint(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public PaintType getPaintType() {
        return PaintType.SOLID;
    }

    /**
     * Returns an empty string when the color is null; otherwise the color text followed by "
     * {solid}".
     */
    public String toString() {
        String res = "";
        if (color != null && !color.equals("")) {
            res += color;
            res += " {" + getPaintType() + "}";
        }

        return res;
    }
}
