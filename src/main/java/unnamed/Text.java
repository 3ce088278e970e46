package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <code>Text</code> implements textual content within a vector scene.
 * Its children must be <code>TSpan</code> elements.
 *
 * Defines a graphics element consisting of text.
 */
public class Text extends TextBase implements ElementContainer {

  private List children = new Vector();

  /**
   * Instantiates a new <code>Text</code>.
   *
   * @param hasAngle Whether an angle is set.
   * @param angle Rotation angle.
   * @param hasScale Whether a scale is set.
   * @param scale Scale factor.
   * @param label Textual label.
   */

  public Text(String id, boolean hasAngle, float angle, boolean hasScale, float scale, String label) {
    super(id, hasAngle, angle, hasScale, scale, label);
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasChildren() {
    return !children.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public Iterator childIterator() {
    return children.iterator();
  }

  /**
   * {@inheritDoc}
   */
  public void addChild(TimingElement child) {
    // A null child is silently ignored here, unlike SvgRoot and SwitchGroup, which reject it.
    if(child != null) {
      checkChildType(child);
      TimingContainers.addElement(child, children, this);
    }
  }


  private void checkChildType(TimingElement child) {
    // Only TSpan children are allowed; any other type throws ClassCastException before insertion.
    if(!(child instanceof TSpan))
      throw new ClassCastException("child of Text must be TSpan");
  }

} // end of Text
