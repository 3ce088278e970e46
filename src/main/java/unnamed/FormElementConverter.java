/*
 * Turns DOM form elements into form model objects: an element with an id plus its serialized
 * markup, the local names of a node's children, an action with id, method and action, and
 * submission or reset holders. The converters that check attributes report the first missing one
 * through the shared ConversionContext and return null, so callers must take null as an already
 * reported failure. Namespaced attributes are read in the XForms namespace, while id is read
 * without one.
 */
package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormElementConverter {
    private ConversionContext context;

    public FormElementConverter(ConversionContext context) {
        this.context = context;
    }

    /**
     * Serializes before checking the id, so a null serialization returns null with no report. A
     * blank id such as "  " is reported with that blank value and gives null.
     */
    public FormElement convertIdElement(Element element) throws IllegalArgumentException {
        if (element == null) {
            throw new IllegalArgumentException("element parameter was null");
        }
        String content = NodeSerializer.serializeNode(element, true);
        if (content == null) {
            return null;
        }
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        if (id == null || id.trim().equals("")) {
            context.reportMissingAttribute(element.getNodeName(), id, "id");
            return null;
        }
        else {
            FormElement formElement = new FormElement(id, content);
            formElement.setTagName(element.getTagName());
            return formElement;
        }
    }

    /**
     * Reads only parent's children; element is not used. Nodes with a null local name, such as
     * text and comment nodes, are skipped, and a repeated name is passed to addName again.
     */
    public FormData collectChildNames(Element element, Node parent) {
        FormData data = new FormData();
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getLocalName() != null) {
                data.addName(node.getLocalName());
            }
        }
        return data;
    }

    /**
     * Checks id, method and action in that order and reports only the first missing or blank one.
     * The constructor takes action before method, unlike the read order.
     */
    public FormParameter convertAction(Element element) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String method = AttributeUtils.getAttributeNSOrNull(element, XFormsNames.xformsNamespace, "method");
        String action = AttributeUtils.getAttributeNSOrNull(element, XFormsNames.xformsNamespace, "action");
        if (id == null || id.trim().equals("")) {
            context.reportMissingAttribute(element.getNodeName(), id, "id");
            return null;
        }
        if (method == null || method.trim().equals("")) {
            context.reportMissingAttribute(element.getNodeName(), id, "method");
            return null;
        }
        if (action == null || action.trim().equals("")) {
            context.reportMissingAttribute(element.getNodeName(), id, "action");
            return null;
        }
        return new FormParameter(id, action, method);
    }

    /**
     * model and submission are checked only for null, so an empty value passes, unlike the blank
     * checks in convertAction. The markup is serialized after the checks and handed out with the
     * action by the returned holder.
     */
    public ActionHolder convertSubmission(Element element) throws AttributeException {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String tagName = element.getTagName();
        String model = AttributeUtils.getAttributeNSOrNull(element, XFormsNames.xformsNamespace, "model");
        String submission;
        if (model == null) {
            context.reportMissingAttribute(element.getNodeName(), id, "model");
            return null;
        }
        submission = AttributeUtils.getAttributeNSOrNull(element, XFormsNames.xformsNamespace, "submission");
        if (submission == null) {
            context.reportMissingAttribute(element.getTagName(), id, "submission");
            return null;
        }
        final AbstractSubmission action =
                new SubmissionAction(id, tagName, model, submission);
        // convertReset gives its submission this same begin trigger.
        action.setBegin(new ValueTrigger(0.0F, "indefinite"));
        final String markup = NodeSerializer.serializeNode(element, true);
        return new ActionHolder() {
            public AbstractSubmission getSubmission() {
                return action;
            }

            public String getMarkup() {
                return markup;
            }
        };
    }

    /**
     * The model comes from the first reset descendant in the XForms namespace, not from element's
     * own attributes; without one, model is reported missing and null is returned.
     */
    public ActionHolder convertReset(Element element) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String tagName = element.getTagName();
        String model = getResetModel(element);
        if (model == null) {
            context.reportMissingAttribute(element.getNodeName(), id, "model");
            return null;
        }
        final AbstractSubmission simpleSubmission = new SimpleSubmission(id, tagName, model);
        simpleSubmission.setBegin(new ValueTrigger(0.0F, "indefinite"));
        final String markup = NodeSerializer.serializeNode(element, true);
        return new ActionHolder() {
            public AbstractSubmission getSubmission() {
                return simpleSubmission;
            }

            public String getMarkup() {
                return markup;
            }
        };
    }

    private String getResetModel(Element element) {
        String model = null;
        // getElementsByTagNameNS searches descendants in document order and never matches element
        // itself, so item 0 is the first reset in the markup.
        NodeList list = element.getElementsByTagNameNS(XFormsNames.xformsNamespace, "reset");
        Element reset;
        if (list.getLength() > 0) {
            reset = (Element) list.item(0);
            model = AttributeUtils.getAttributeNSOrNull(reset, XFormsNames.xformsNamespace, "model");
        }
        return model;
    }

}
