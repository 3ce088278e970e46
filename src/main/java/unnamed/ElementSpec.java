/*
 * Holds a name, a begin rule, a timing spec and an animation element; build asks the timing spec
 * to create the node for that element.
 */
package unnamed;

public class ElementSpec {

    private BeginRule source;

    private TimingSpec builder;

    private String name;

    private AnimationElement config;

    public ElementSpec(String name, BeginRule source, TimingSpec builder, AnimationElement config) {
        this.name = name;
        this.source = source;
        this.builder = builder;
        this.config = config;
    }

    public void setConfig(AnimationElement element) {
        this.config = element;
    }

    public void setBuilder(TimingSpec builder) {
        this.builder = builder;
    }

    public String getName() {
        return this.name;
    }

    public BeginRule getSource() {
        return source;
    }

    public TimingSpec getBuilder() {
        return builder;
    }

    public AnimationElement getConfig() {
        return config;
    }

    /**
     * Builds the timing node for the configured element using the builder.
     */
    public TimingNode build() {
        // Uses whichever builder and element are current, so setBuilder or setConfig calls before
        // build change the node produced; a null builder throws NullPointerException.
        return getBuilder().createNode(getConfig());
    }
}
