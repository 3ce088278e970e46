package unnamed;

/**
 * <code>TextBase</code> is an abstract base class for the <code>Text</code>
 * element and the <code>TSpan</code> element.
 */
public abstract class TextBase extends PaintedElement implements TextStyleable {


  /**
   * These fields are public, so direct writes skip the dirty flags that the style setters raise.
   */
  public FontAttributes styleSet = null;

  public boolean hasAngle = false;
  public float angle = 0;

  public boolean hasScale = false;
  /**
   * Scale defaults to 0 rather than 1. The value matters only together with hasScale.
   */
  public float scale = 0;

  public float x;
  public float y;

  public String label;


  /**
   * Creates a text element.
   *
   * @param hasAngle Whether an angle is set.
   * @param angle Rotation angle.
   * @param hasScale Whether a scale is set.
   * @param scale Scale factor.
   * @param label Textual label.
   */
  public TextBase(String id, boolean hasAngle, float angle, boolean hasScale, float scale, String label) {
    this(id);
    setHasAngle(hasAngle);
    setAngle(angle);
    setHasScale(hasScale);
    setScale(scale);
    setLabel(label);
  }

  public TextBase(String id) {
    super(id);
    // Every constructor path creates styleSet here, so the style delegates never see it as null.
    styleSet = new FontAttributes();
  }

  /**
   * Sets the text label to be displayed in the scene.
   *
   * @param label Textual label.
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Get the text label to be displayed in the scene.
   *
   * @return Textual label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * {@inheritDoc}
   */
  public FontWeight getFontWeight() {
    return styleSet.getFontWeight();
  }

  /**
   * {@inheritDoc}
   */
  public void setFontWeight(FontWeight fontWeight) {
    styleSet.setFontWeight(fontWeight);
    setDirty(SvgAttribute.fontWeight, false);
  }


  /**
   * {@inheritDoc}
   */
  public FontStyle getFontStyle() {
    return styleSet.getFontStyle();
  }

  /**
   * {@inheritDoc}
   */
  public void setFontStyle(FontStyle fontStyle) {
    styleSet.setFontStyle(fontStyle);
    setDirty(SvgAttribute.fontStyle, false);
  }

  /**
   * {@inheritDoc}
   */
  public TextAnchor getTextAnchor() {
    return styleSet.getTextAnchor();
  }

  /**
   * {@inheritDoc}
   */
  public void setTextAnchor(TextAnchor textAnchor) {
    styleSet.setTextAnchor(textAnchor);
    setDirty(SvgAttribute.textAnchor, false);
  }

  /**
   * {@inheritDoc}
   */
  public int getFontSize2() {
    return styleSet.getFontSize2();
  }

  /**
   * {@inheritDoc}
   */

  public void setFontSize(int size) {
    styleSet.setFontSize(size);
    setDirty(SvgAttribute.fontSize, false);
  }

  /**
   * {@inheritDoc}
   */
  public String getFontSizeUnit() {
    return styleSet.getFontSizeUnit();
  }

  /**
   * {@inheritDoc}
   */
  public void setFontSizeUnit(String fontSizeUnit) {
    styleSet.setFontSizeUnit(fontSizeUnit);
    setDirty(SvgAttribute.fontSizeUnit, false);
  }

  /**
   * {@inheritDoc}
   */
  public String getFontFamily2() {
    return styleSet.getFontFamily2();
  }

  /**
   * {@inheritDoc}
   */

  public void setFontFamily2(String family) {
    styleSet.setFontFamily2(family);
    setDirty(SvgAttribute.fontFamily, false);
  }

  /**
   * {@inheritDoc}
   */
  public TextDecoration getTextDecoration() {
    return styleSet.getTextDecoration();
  }

  /**
   * {@inheritDoc}
   */
  public void setTextDecoration(TextDecoration textDecoration){
    styleSet.setTextDecoration(textDecoration);
    setDirty(SvgAttribute.textDecoration, false);
  }

  public void setHasAngle(boolean hasAngle) {
    this.hasAngle = hasAngle;
  }

  public boolean hasAngle() {
    return hasAngle;
  }

  public void setAngle(float angle) {
    this.angle = angle;
  }

  /**
   * Gets the angle of the applied transformation
   *
   * @return Angle in relation to the original position of the axis.
   */
  public float getAngle() {
    return angle;
  }

  public void setHasScale(boolean hasScale) {
    this.hasScale = hasScale;
  }

  public boolean hasScale() {
    return hasScale;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * Gets the scale of the applied transformation
   *
   * @return Scale factor in relation to the original length of the axis.
   */
  public float getScale(){
    return scale;
  }

  public void setX(float x) {
    this.x = x;
  }

  public float getX() {
    return x;
  }

  public void setY(float y) {
    this.y = y;
  }

  public float getY() {
    return y;
  }

} // end of TextBase
