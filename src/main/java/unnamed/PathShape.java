/*
 * Painted element around a GeneralPath. The constructor stores it through setPath, and neither the
 * setter nor the getter copies it.
 */
package unnamed;

import java.awt.geom.GeneralPath;

public class PathShape extends PaintedElement {
    private GeneralPath path;

    public PathShape(String name, GeneralPath path) {
        super(name);
        setPath(path);
    }

    public GeneralPath getPath() {
        return this.path;
    }

    public void setPath(GeneralPath path) {
        this.path = path;
    }
}
