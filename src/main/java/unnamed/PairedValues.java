package unnamed;

/**
 * Keeps two string values side by side, both as passed.
 */
public class PairedValues extends TimingElement {
    private String first;
    private String second;

    public PairedValues(String name, String values1, String values2) {
        super(name);
        this.first = values1;
        this.second = values2;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
