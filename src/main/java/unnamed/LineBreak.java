/*
 * A timing element with only an id; a text area's content turns it into a newline.
 */
package unnamed;

public class LineBreak extends TimingElement {
    public LineBreak(String id)
    {
        super(id);
    }
}
