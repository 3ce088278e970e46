package unnamed;

/**
 * An XForms action (submit or reset) that acts on a model.
 */
public abstract class AbstractSubmission extends Behavior {
    private final String model;

    /**
     * @param id the id
     * @param tag the tag name
     * @param model the id of the model acted on
     */
    public AbstractSubmission(String id, String tag, String model) {
        super(id, tag);
        this.model = model;
    }

    /**
     * @return the id of the model acted on
     */
    public String getTargetForm() {
        return model;
    }

    /**
     * @return the id of the submission used, null if none
     */
    public String getSubmissionId() {
        // This base always returns null; only an override can name a submission.
        return null;
    }
}
