package unnamed;

/**
 * Marker interface of the objects that hold font properties (StyledElement, TextProperties); it
 * has no members.
 */
public interface TextProvider {
}
