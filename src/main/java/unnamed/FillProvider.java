package unnamed;

/**
 * Marker interface of the objects that hold a fill (PaintedElement, FillSettings); it has no
 * members.
 */
public interface FillProvider {
}
