package unnamed;

/**
 * A document error found while building the model, carried as an event id and its arguments.
 */
public class MessageParseException extends Exception {
    private final Object[] arguments;

    /**
     * @param detail the event id, also the message.
     * @param arguments the event's arguments.
     */
    public MessageParseException(String detail, Object[] arguments) {
        super(detail);
        // The array is kept by reference, so later changes by the caller show through
        // getArguments.
        this.arguments = arguments;
    }

    /**
     * @return the event id.
     */
    public String getDetail() {
        // The detail is the message itself.
        return getMessage();
    }

    public Object[] getArguments() {
        return arguments;
    }
}
