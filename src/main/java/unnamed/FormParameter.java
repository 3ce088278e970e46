package unnamed;

/**
 * An XForms submission element of a model: id, action and method.
 */
public class FormParameter {
    private final String id;
    private final String action;
    private final String method;

    /**
     * Values are stored as given; none is checked.
     */
    public FormParameter(String id, String action, String method) {
        this.id = id;
        this.action = action;
        this.method = method;
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getMethod() {
        return method;
    }
}
