/*
 * Checked exception with a fixed message saying the generated .pme file would be too large.
 */
package unnamed;

public class FileSizeException extends Exception {
    public FileSizeException() {
        super("The .pme file to be generated will exceed the maximum file size");
    }
}
