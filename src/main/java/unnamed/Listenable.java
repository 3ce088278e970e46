/*
 * Something that accepts Listener objects, which receive TextLabel events.
 */
package unnamed;

public interface Listenable {

  public void addListener( Listener l );

}
