package unnamed;

/**
 * Marker interface of the PME 0.2 model objects (ContentInfo, PathData, TimingNode); it has no
 * members.
 */
public interface Titled {
}
