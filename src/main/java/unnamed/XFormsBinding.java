package unnamed;

/**
 * An XForms control: the Path that renders it, the instance field it binds (ref) and its model.
 */
public class XFormsBinding {
    private final Path element;
    private final String ref;
    private final String model;

    /**
     * Nothing is checked. The path, ref and model are stored as given, null included.
     */
    public XFormsBinding(Path element, String ref, String model) {
        this.element = element;
        this.ref = ref;
        this.model = model;
    }

    public Path getElement() {
        return element;
    }

    public String getRef() {
        return ref;
    }

    /**
     * Returns the id of the model the control refers to.
     */
    public String getFormId() {
        // Returns the model passed to the constructor, which may be null.
        return model;
    }
}
