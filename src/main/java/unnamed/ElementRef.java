/*
 * A timed event that points at another element, either as a resolved TimingElement or by name.
 * Each constructor sets only one of the two; setElement can supply the element later.
 */
package unnamed;

public class ElementRef extends TimedEvent {

    private TimingElement element;
    private String name;

    public ElementRef(TimingElement element, EventType eventType, float offset) {
        super(offset, eventType);
        setElement(element);
    }

    public ElementRef(String name, EventType eventType, float offset) {
        super(offset, eventType);
        this.name = name;
    }

    public TimingElement getElement() {
        return element;
    }

    public String getName() {
        return name;
    }

    public void setElement(TimingElement element) {
        this.element = element;
    }
}
