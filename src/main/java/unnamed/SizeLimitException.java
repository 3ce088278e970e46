/*
 * Checked exception with a fixed message saying the .pme output would exceed the maximum file
 * size.
 */
package unnamed;

public class SizeLimitException extends Exception {

  public SizeLimitException() {
    super( "The .pme file to be generated will exceed the maximum file size" );
  }

}
