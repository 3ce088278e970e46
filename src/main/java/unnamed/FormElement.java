package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An XForms model: its serialized markup, its instance data and its submissions.
 */
public class FormElement extends TimingElement {
    private String markup;
    private FormData formData;
    /**
     * Parameters keep the order in which addParameter was called.
     */
    private final List parameters = new Vector();

    /**
     * @param id the model id
     * @param content the serialized model element
     */
    public FormElement(String id, String content) {
        super(id);
        this.markup = content;
    }

    /**
     * @return the instance, null until one is set
     */
    public FormData getFormData() {
        return formData;
    }

    public void setFormData(FormData formData) {
        this.formData = formData;
    }

    /**
     * Adds a submission; null is ignored.
     */
    public void addParameter(FormParameter parameter) {
        if (parameter != null) {
            // Skipping null keeps every entry a FormParameter that findParameter can dereference.
            parameters.add(parameter);
        }
    }

    /**
     * @return the submissions (FormParameter)
     */
    public List getParameters() {
        // This is the live list, not a copy; changes made through it change this model.
        return parameters;
    }

    /**
     * @return the submission with this id, null if none
     */
    public FormParameter findParameter(String id) {
        for (Iterator it = parameters.iterator(); it.hasNext();) {
            FormParameter parameter = (FormParameter) it.next();
            // When ids repeat, the first submission added wins.
            if (parameter.getId().equals(id)) {
                return parameter;
            }
        }
        return null;
    }

    /**
     * Appends markup, such as a serialized submit or trigger, after the model's own.
     */
    public void appendMarkup(String text) {
        // Each call appends at the end, so the order of calls is the order in the markup.
        markup = markup + text;
    }

    /**
     * @return the serialized model followed by everything appended
     */
    public String getMarkup() {
        return markup;
    }
}
