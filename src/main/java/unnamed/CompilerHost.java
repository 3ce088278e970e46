package unnamed;

/**
 * A program that hosts the compiler, such as the command line. It declares no members.
 */
public interface CompilerHost {
}
