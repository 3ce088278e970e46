package unnamed;

/**
 * Root of every PME 1.2 model node: id, SVG tag name and parent container; equality is identity.
 */
public abstract class TimingElement implements Cloneable {
    private String name;
    private String tagName;
    private ElementContainer parent;
    private String requiredExtensions;
    private String requiredFeatures;
    private String systemLanguage;

    /**
     * @param name the id of the element, may be null
     */
    public TimingElement(String name) {
        this.name = name;
    }

    /**
     * @return the id of the element, may be null
     */
    public String getName() {
        return name;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Returns a shallow copy (through {@link #clone()}, so subclass clones run) with a new id.
     *
     * @param id the id of the copy, null for an unnamed copy
     */
    public TimingElement copy(String id) {
        try {
            // clone() runs any subclass override, such as TimedBehavior's, which gives the copy
            // its own lists. The parent and the other fields are copied as they are.
            TimingElement result = (TimingElement) clone();
            result.name = id;
            return result;
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so Object.clone does not throw. This is reached
            // only if a subclass override throws.
            throw new IllegalStateException(e);
        }
    }

    public ElementContainer getParent() {
        return parent;
    }

    /**
     * Called by {@link TimingContainers#addElement} when the element joins a container.
     */
    public void setParent(ElementContainer parent) {
        // Only the field is set. No container's child list is changed here.
        this.parent = parent;
    }

    public String getRequiredExtensions() {
        return requiredExtensions;
    }

    public void setRequiredExtensions(String requiredExtensions) {
        this.requiredExtensions = requiredExtensions;
    }

    public void setRequiredFeatures(String requiredFeatures) {
        this.requiredFeatures = requiredFeatures;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }
}
