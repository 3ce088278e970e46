package net.rim.plazmic.internal.converter;

/**
 * Object that ErrorListeners can be registered with.
 * 
 */
public interface ErrorListenerContainer
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ErrorListenerContainer.java#1 $";

    /**
     * Adds an ErrorListener to the container.
     * 
     * @param el
     *            The ErrorListener to add.
     */
    public void addErrorListener( ErrorListener el );

    /**
     * Removes an ErrorListener from the container.
     * 
     * @param el
     *            The ErrorListener to remove.
     */
    public void removeErrorListener( ErrorListener el );
}
