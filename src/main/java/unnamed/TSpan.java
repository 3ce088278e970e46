package unnamed;

/**
 * <code>TSpan</code> implements a nested span of textual content.
 */
public class TSpan extends TextBase {


  /**
   * Instantiates a new <code>TSpan</code>.
   *
   * @param hasAngle Whether an angle is set.
   * @param angle Rotation angle.
   * @param hasScale Whether a scale is set.
   * @param scale Scale factor.
   * @param x X position.
   * @param y Y position.
   * @param label Textual label.
   */
  public TSpan(String id, boolean hasAngle, float angle, boolean hasScale, float scale, float x, float y, String label) {
    // Position is set after the shared text setup because the base constructor takes no x or y.
    super(id, hasAngle, angle, hasScale, scale, label);
    setX(x);
    setY(y);
  }

} // end of TSpan
