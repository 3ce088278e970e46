package unnamed;

/**
 * An XForms submit or trigger: the submission built from it and its serialized markup.
 */
public interface ActionHolder {

    /**
     * The submission built from the element; see AbstractSubmission for the model it targets.
     */
    public AbstractSubmission getSubmission();

    /**
     * The markup of the submit or trigger element, which is appended to the markup of its model.
     */
    public String getMarkup();
}
