/*
 * Timing element holding two strings given at construction; they have getters but no setters.
 */
package unnamed;

public class PairedValues extends TimingElement {
    private String first;
    private String second;

    public PairedValues(String name, String first, String second) {
        super(name);
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
