/*
 * Callback that receives a TextLabel event through onEvent.
 */
package unnamed;

public interface Listener {

  public void onEvent( TextLabel hint );

}
