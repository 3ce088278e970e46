/*
 * Holds the root element's viewport settings, text style and child list. Width and height start at
 * 100 with their flags true, and the full constructor then applies zoom-and-pan, background,
 * offsets, view box and hotspot wrap on top of those defaults. Text style getters and setters
 * delegate to one FontAttributes instance, and each setter also reports the changed attribute
 * through setDirty. Children must pass a StyledElement type check before
 * TimingContainers.addElement puts them in the list. Viewport queries read the optional view box
 * and fall back to fixed values when it is absent.
 */
package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <code>SvgRoot</code> implements the root <code>Svg</code> element.
 */
public class SvgRoot extends PaintedElement implements Transform,
    ElementContainer, TextStyleable, Animatable {

  /**
   * Child elements, changed only through addChild; hasChildren and childIterator read this list
   * directly.
   */
  private List children;

  /**
   * Backing store for all text style properties, created once in the constructor and never
   * replaced.
   */
  private FontAttributes styleSet;

  /**
   * Optional view box; while it is null every viewport getter returns its fallback value.
   */
  private ViewportInfo viewBox=null;
  private String zoomAndPan=null;

  private Color backgroundColor=null;

  /**
   * Maximum viewport size, each value paired with the flag returned by isWidthPercent or
   * isHeightPercent; setWidth and setHeight update value and flag together.
   */
  private float maxWidth;
  private float maxHeight;
  private boolean maxWidthSet;
  private boolean maxHeightSet;

  private float offsetX;
  private float offsetY;

  private boolean hotspotWrap;

  /**
   * Defaults are 100 by 100 with both flags true and hotspot wrap on, while view box, zoom-and-pan
   * and background stay null.
   */
  public SvgRoot(String id) {
    super(id);
    styleSet = new FontAttributes();
    children = new Vector();
    maxWidth=100f;
    maxWidthSet =true;
    maxHeight=100f;
    maxHeightSet =true;
    hotspotWrap=true;
  }

  /**
   * The view box is assigned directly without checks, while zoomAndPan goes through its setter, so
   * an invalid string throws IllegalArgumentException here too.
   */
  public SvgRoot(String id,
                 ViewportInfo vBox, 
                 String zoomAndPan,
                 Color backgroundColor,
                 float offsetX, float offsetY,
                 boolean hotspotWrap) {
    this(id);
    setZoomAndPan(zoomAndPan);
    setBackgroundColor(backgroundColor);
    setOffsetX(offsetX);
    setOffsetY(offsetY);
    this.viewBox=vBox;
    setHotspotWrap(hotspotWrap);
  }


  /**
   * Gets the maximum width of the viewport.
   *
   * @return Maximum width of the viewport.
   */
  public float getWidth()
  {
    return maxWidth;
  }

  public boolean isWidthPercent(){
    return maxWidthSet;
  }

  /**
   * Set maximum width of viewport.
   */
  public void setWidth(float maxWidth, boolean maxWidthSet)
  {
    // A negative size throws IllegalArgumentException with no message and leaves both fields
    // unchanged; zero is accepted.
    if (maxWidth < 0)
    {
      throw new IllegalArgumentException();
    }
    this.maxWidth = maxWidth;
    this.maxWidthSet = maxWidthSet;
  }

  /**
   * Gets the maximum height of the viewport.
   *
   * @return Maximum height of the viewport.
   */
  public float getHeight()
  {
    return maxHeight;
  }

  public boolean isHeightPercent(){
    return maxHeightSet;
  }

  /**
   * Set maximum height of viewport.
   */
  public void setHeight(float maxHeight, boolean maxHeightSet)
  {
    if (maxHeight < 0)
    {
      throw new IllegalArgumentException();
    }
    this.maxHeight = maxHeight;
    this.maxHeightSet = maxHeightSet;
  }

  public void setOffsetX(float offsetX) {
    this.offsetX=offsetX;
  }
  public float getOffsetX(){
    return offsetX;
  }

  public void setOffsetY(float offsetY) {
    this.offsetY=offsetY;
  }
  public float getOffsetY(){
    return offsetY;
  }

  public void setHotspotWrap(boolean hotspotWrap) {
    this.hotspotWrap=hotspotWrap;
  }

  public boolean isHotspotWrap() {
    return hotspotWrap;
  }


  /**
   * {@inheritDoc}
   */
  public void setFontWeight(FontWeight fontWeight) {
    // Stores into styleSet first, then flags the attribute through setDirty; every text style
    // setter below repeats these two steps.
    styleSet.setFontWeight(fontWeight);
    setDirty(SvgAttribute.fontWeight, false);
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
  public void setFontStyle(FontStyle fontStyle) {
    styleSet.setFontStyle(fontStyle);
    setDirty(SvgAttribute.fontStyle, false);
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
  public void setTextAnchor(TextAnchor textAnchor) {
    styleSet.setTextAnchor(textAnchor);
    setDirty(SvgAttribute.textAnchor, false);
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
  public void setFontSize(int size) {
    styleSet.setFontSize(size);
    setDirty(SvgAttribute.fontSize, false);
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
  public void setFontSizeUnit(String fontSizeUnit) {
    styleSet.setFontSizeUnit(fontSizeUnit);
    setDirty(SvgAttribute.fontSizeUnit, false);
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
  public void setFontFamily2(String family) {
    styleSet.setFontFamily2(family);
    setDirty(SvgAttribute.fontFamily, false);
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
  public void setTextDecoration(TextDecoration textDecoration) {
    styleSet.setTextDecoration(textDecoration);
    setDirty(SvgAttribute.textDecoration, false);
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
    checkChildType(child);
    // checkChildType runs first, so a child that is not a StyledElement throws ClassCastException
    // before the list is touched.
    TimingContainers.addElement(child, children, this);
  }

  public void setZoomAndPan(String zoomAndPan) {
    // Null is ignored and keeps the earlier value, so a null passed to the constructor leaves the
    // field null; any string other than disable or magnify throws.
    if(zoomAndPan==null) return;
    if(!zoomAndPan.equals("disable")&&!zoomAndPan.equals("magnify")){
      throw new IllegalArgumentException("invalid value for zoomAndPan. must be either 'disable' or 'magnify'");
    }
    this.zoomAndPan=zoomAndPan;
  }

  public String getZoomAndPan() {
    return zoomAndPan;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor=backgroundColor;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * Without a view box this returns -1, getViewportY and getViewportWidth return 0 and
   * getViewportHeight returns -1; check hasViewBox to tell a fallback from a real value.
   */
  public int getViewportX(){
    if(viewBox!=null) return viewBox.getX();
    else return -1;
  }

  public int getViewportY(){
    if(viewBox!=null) return viewBox.getY();
    else return 0;
  }

  public int getViewportWidth(){
    if(viewBox!=null) return viewBox.getWidth();
    else return 0;
  }

  public int getViewportHeight(){
    if(viewBox!=null) return viewBox.getHeight();
    else return -1;
  }

  public boolean hasViewBox(){
    return viewBox!=null;
  }

  public PreserveAspectRatio getPreserveAspectRatio() {
    // Returns null when no view box is set.
    if(viewBox!=null) return viewBox.getPreserveAspectRatio();
    else return null;
  }

  private void checkChildType(TimingElement child) {
    if(!(child instanceof StyledElement))
      throw new ClassCastException("child of Svg must be VisualObject");
  }

} // end of SvgRoot
