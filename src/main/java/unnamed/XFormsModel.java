package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The PME 1.2 document built by SvgParser and written by the binary writer.
 */
public class XFormsModel {
    private SvgRoot ownerElement;
    private final List behaviors = new Vector();
    /**
     * Covers top-level and registered behaviors. A later behavior with the same id replaces the
     * earlier entry.
     */
    private final Map behaviorsById = new HashMap();
    /**
     * A LinkedHashMap, so getVariables lists the metadata in the order it was set.
     */
    private final Map variables = new LinkedHashMap();
    private final Map namedElements = new HashMap();
    /**
     * A LinkedHashSet drops repeated elements and keeps the order in which each was first added.
     */
    private final Set sceneElements = new LinkedHashSet();
    private final List forms = new Vector();
    private final List submissions = new Vector();
    private Color color;
    private boolean hotspotWrap = true;

    /**
     * The top-level behaviors seen as a container: a child added here becomes a top-level
     * behavior.
     */
    private final ElementContainer timingRoot = new ElementContainer() {
        public void addChild(TimingElement child) {
            // The cast throws ClassCastException for a child that is not a Behavior.
            addBehavior((Behavior) child);
        }

        public Iterator childIterator() {
            return behaviorIterator();
        }

        public boolean hasChildren() {
            // Registered behaviors that are not top-level do not count as children.
            return !behaviors.isEmpty();
        }
    };

    public void setOwnerElement(SvgRoot ownerElement) {
        this.ownerElement = ownerElement;
    }

    /**
     * @return the root svg element, may be null
     */
    public SvgRoot getOwnerElement() {
        return ownerElement;
    }

    /**
     * @return a container whose addChild adds a top-level behavior (a ClassCastException for
     * anything else)
     */
    public ElementContainer getTimingRoot() {
        return timingRoot;
    }

    /**
     * Appends a top-level behavior and indexes it by id.
     */
    public void addBehavior(Behavior behavior) {
        // Inserting at the current size appends at the end.
        insertBehavior(behavior, behaviors.size());
    }

    /**
     * Indexes a behavior by id without making it top-level (a behavior inside a seq).
     */
    public void registerBehavior(Behavior behavior) {
        // A null id is skipped, so an unnamed behavior is in the list but is never found by id.
        if (behavior.getName() != null) {
            behaviorsById.put(behavior.getName(), behavior);
        }
    }

    /**
     * Inserts a top-level behavior at the index and indexes it by id.
     */
    public void insertBehavior(Behavior behavior, int index) {
        // The index must be from 0 to the count. Otherwise add throws before the id is indexed.
        behaviors.add(index, behavior);
        registerBehavior(behavior);
    }

    /**
     * Removes a top-level behavior, and its id entry if the id still names it.
     */
    public void removeBehavior(Behavior behavior) {
        // Only the first occurrence in the list is removed.
        behaviors.remove(behavior);
        // The identity check keeps the entry when a later behavior with the same id has replaced
        // it. A null id looks up the null key, which HashMap allows.
        if (behaviorsById.get(behavior.getName()) == behavior) {
            behaviorsById.remove(behavior.getName());
        }
    }

    public Behavior getBehavior(int index) {
        return (Behavior) behaviors.get(index);
    }

    public int behaviorCount() {
        return behaviors.size();
    }

    /**
     * @return an iterator over the top-level behaviors, in order
     */
    public Iterator behaviorIterator() {
        return behaviors.iterator();
    }

    /**
     * @return the top-level or registered behavior with this id, null if none or if id is null
     */
    public Behavior getBehaviorById(String id) {
        return (Behavior) behaviorsById.get(id);
    }

    public Object getVariable(String name) {
        return variables.get(name);
    }

    public void setVariable(String name, String value) {
        variables.put(name, value);
    }

    /**
     * @return the document metadata (title, desc, "SVGC Version"), in insertion order
     */
    public Map getVariables() {
        return variables;
    }

    /**
     * Records an element found inside defs; such elements are not in the tree.
     */
    public void setNamedElement(String name, TimingElement element) {
        // A repeated name replaces the earlier element.
        namedElements.put(name, element);
    }

    /**
     * Records an element that is the source of an event (focus, activate, access key, link);
     * each element is kept once, in the order first added.
     */
    public void addSceneElement(TimingElement element) {
        sceneElements.add(element);
    }

    public Iterator sceneElementIterator() {
        return sceneElements.iterator();
    }

    public void addForm(FormElement form) {
        forms.add(form);
    }

    public Iterator formIterator() {
        return forms.iterator();
    }

    /**
     * @return the first form whose id is this id, null if none
     */
    public FormElement getFormById(String id) {
        for (Iterator it = forms.iterator(); it.hasNext();) {
            FormElement form = (FormElement) it.next();
            // A null id never matches, since equals(null) is false.
            if (form.getName().equals(id)) {
                return form;
            }
        }
        return null;
    }

    /**
     * Adds a submission: an AbstractSubmission or a font-face PairedValues.
     */
    public void addSubmission(TimingElement submission) {
        submissions.add(submission);
    }

    public int submissionCount() {
        return submissions.size();
    }

    public Iterator submissionIterator() {
        return submissions.iterator();
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * @return the background colour, may be null
     */
    public Color getColor() {
        return color;
    }

    public void setHotspotWrap(boolean hotspotWrap) {
        this.hotspotWrap = hotspotWrap;
    }

    /**
     * @return whether the root wraps hotspots; true by default
     */
    public boolean isHotspotWrap() {
        return hotspotWrap;
    }
}
