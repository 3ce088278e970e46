package unnamed;

/**
 * An XForms reset of a model; it uses no submission.
 */
public class SimpleSubmission extends AbstractSubmission {

    public SimpleSubmission(String id, String tag, String model) {
        // Unlike SubmissionAction, it keeps no submission id.
        super(id, tag, model);
    }
}
