package unnamed;

/**
 * An XForms submit: sends a model through one of its submissions.
 */
public class SubmissionAction extends AbstractSubmission {
    private final String submission;

    /**
     * @param submission the id of the submission used
     */
    public SubmissionAction(String id, String tag, String model, String submission) {
        super(id, tag, model);
        // Kept as the id string; no submission object is resolved here.
        this.submission = submission;
    }

    public String getSubmissionId() {
        return submission;
    }
}
