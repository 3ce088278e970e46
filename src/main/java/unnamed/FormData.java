package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The instance of an XForms model: its field names and the control bound to each field.
 */
public class FormData {
    /**
     * Names and bindings are independent: setBinding does not check that the name was added.
     */
    private final Set names = new HashSet();
    private final Map bindings = new HashMap();

    /**
     * Adds a field name.
     */
    public void addName(String name) {
        // Adding a name twice keeps one entry.
        names.add(name);
    }

    /**
     * @return true if the instance has this field
     */
    public boolean hasField(String ref) {
        return names.contains(ref);
    }

    /**
     * @return true if a control is already bound to this field
     */
    public boolean isBindingSet(String ref) {
        return bindings.containsKey(ref);
    }

    /**
     * Binds a control to a field.
     *
     * @param ref the field name
     * @param controlId the id of the control
     */
    public void setBinding(String ref, String controlId) {
        // This silently replaces an earlier binding for the same ref; isBindingSet tells whether
        // that would happen.
        bindings.put(ref, controlId);
    }

    /**
     * @return the id of the control bound to this field, null if none
     */
    public String getBinding(String ref) {
        // Null also comes back when the bound id was itself null.
        return (String) bindings.get(ref);
    }
}
