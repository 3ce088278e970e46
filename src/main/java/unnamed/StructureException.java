package unnamed;

/**
 * Thrown by a Generator when the model it writes is malformed: an object of a kind the format has
 * no record for, or a reference to an object that is not in the written tree.
 */
public class StructureException extends RuntimeException {

    /**
     * A RuntimeException, so methods throwing it need no throws clause.
     */
    public StructureException(String message) {
        super(message);
    }
}
