package unnamed;

/**
 * A link waiting for the end of the parse: the id of the behavior it starts, the trigger to give
 * that behavior, and the link element that owns it.
 */
public class PendingLink {
    /**
     * Nothing here checks for null, and no field can change after construction.
     */
    private final String name;
    private final ElementRef ref;
    /**
     * The link element that holds this pending entry.
     */
    private final TimingElement owner;

    public PendingLink(String name, ElementRef ref, TimingElement owner) {
        this.name = name;
        this.ref = ref;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public ElementRef getRef() {
        return ref;
    }

    public TimingElement getOwner() {
        return owner;
    }
}
