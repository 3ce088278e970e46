package net.rim.plazmic.internal.converter;

/**
 * This class represents an error or other event triggered by the converter when
 * compiling or porting assets.
 * 
 */
public class ErrorEvent {
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ErrorEvent.java#1 $";

    private String message;
    private String id;
    private Object[] contextualData;

    /**
     * Creates a new ErrorEvent with an empty id and null context.
     * 
     * @param message
     *            The error message.
     */
    public ErrorEvent(String message)
    {
        this(message, "");
    }

    /**
     * Creates a new ErrorEvent with a null context.
     * 
     * @param message
     *            The error message.
     * @param id
     *            The id corresponding to this error.
     */
    public ErrorEvent(String message, String id)
    {
        this(message, id, null);
    }

    /**
     * Creates a new ErrorEvent.
     * 
     * @param message
     *            The error message.
     * @param id
     *            The id corresponding to this error.
     * @param data
     *            An object array containing contextual data.
     */
    public ErrorEvent(String message, String id, Object[] data)
    {
        super();
        this.message = message;
        this.id = id;
        this.contextualData = data;
    }

    /**
     * Returns the message associated with this error.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Returns the id associated with this error.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Returns an object array containing contextual data. Never returns null;
     * an empty array is returned when no data was set.
     */
    public Object[] getContextualData()
    {
        if ( contextualData == null ) {
            contextualData = new Object[0];
        }

        return contextualData;
    }

    /**
     * Passing null here is allowed; the next getContextualData call turns it back into an empty
     * array.
     */
    public void setContextualData( Object[] data )
    {
        this.contextualData = data;
    }
}
