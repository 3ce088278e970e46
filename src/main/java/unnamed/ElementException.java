/*
 * A checked exception that adds no fields, message or constructors of its own to Exception.
 */
package unnamed;

public class ElementException extends Exception {
}
