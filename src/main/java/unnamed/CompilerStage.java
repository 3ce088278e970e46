package unnamed;

/**
 * A stage of the compiler pipeline: a parser, a transformer, a writer or a bundler. It declares no
 * members.
 */
public interface CompilerStage {
}
