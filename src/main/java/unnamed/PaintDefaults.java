/*
 * Shared stroke defaults: butt caps, miter joins and a null color.
 */
package unnamed;

import java.awt.Color;

public interface PaintDefaults {

    public static final LineCap defaultLinecap = LineCap.butt;
    public static final LineJoin defaultLinejoin = LineJoin.miter;
    public static final Color defaultColor = null;
}
