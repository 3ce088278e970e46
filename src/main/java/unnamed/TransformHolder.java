/*
 * Wraps an AffineTransform, starting from the identity; getMatrix returns the same object, so
 * changes to it alter this holder.
 */
package unnamed;

import java.awt.geom.AffineTransform;

public class TransformHolder {
    private AffineTransform matrix;

    public TransformHolder() {
        this.matrix = new AffineTransform();
    }

    public TransformHolder(AffineTransform matrix) {
        this.matrix = matrix;
    }

    public AffineTransform getMatrix() {
        return matrix;
    }
}
