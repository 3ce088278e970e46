/*
 * Keeps a list of styled children, a name-to-child map for lookups, and a selected child. addChild
 * type-checks the child, adds it through TimingContainers.addElement and registers it under its
 * name, while selectChild appends an unknown child straight to the list and map before selecting
 * it. The selected id is stored on its own and is not tied to the selected child. Text style calls
 * delegate to one FontAttributes instance and report each change through setDirty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SwitchGroup extends PaintedElement
    implements ElementContainer, TextStyleable {

  private List children = new Vector();

  private StyledElement selectedChild;

  private String selectedId;

  private FontAttributes styleSet = new FontAttributes();
  /**
   * Maps child name to child; a later child with the same name replaces the earlier entry while
   * the list keeps both, so lookups return the last one registered.
   */
  private Map childrenById = new HashMap();

  /**
   * Instantiates a new <code>SwitchGroup</code>.
   */

  public SwitchGroup(String id) {
    super(id);
    selectedId = null;
  }

  public void selectChild(StyledElement child) {
    // Membership is tested with List.contains; a child already in the list is only selected, and
    // the map is left as it is.
    if (children.contains(child)) selectedChild = child;
    else {
      // A new child skips checkChildType and TimingContainers.addElement and is appended directly
      // to the list.
      children.add(child);
      selectedChild = child;
      childrenById.put(child.getName(), child);
    }
  }

  /**
   * Only stores the id; selectedChild and getSelectedIndex are unaffected.
   */
  public void setSelectedId(String selectedId){
    this.selectedId = selectedId;
  }

  public String getSelectedId(){
    return selectedId;
  }


  public StyledElement getSelectedChild() {
    return selectedChild;
  }

  /**
   * Returns -1 when nothing is selected, otherwise the list position; selecting a then b through
   * selectChild on an empty group gives 1.
   */
  public int getSelectedIndex(){
    if(selectedChild!=null){
      return children.indexOf(selectedChild);
    }
    return -1;
  }

  /**
   * {@inheritDoc}
   */
  public void setFontWeight(FontWeight fontWeight) {
    // Stores into styleSet, then flags the attribute through setDirty, as each text style setter
    // here does.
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

  public TimingElement getChild(String id){
    return (TimingElement) childrenById.get(id);
  }

  /**
   * Returns -1 when no child is registered under the id, otherwise the position of the mapped
   * child in the list.
   */
  public int indexOfChild(String id){
    Object child = childrenById.get(id);
    if(child == null) return -1;
    return children.indexOf(child);
  }

  /**
   * {@inheritDoc}
   */
  public void addChild(TimingElement child) {
    checkChildType(child);
    TimingContainers.addElement(child, children, this);
    // Registration comes after the type check and list insert, so a rejected child never enters
    // the map.
    childrenById.put(child.getName(), child);
  }

  private void checkChildType(TimingElement child) {
    if(!(child instanceof StyledElement))
      throw new ClassCastException("child of SwitchGroup must be VisualObject");
  }

} // end of SwitchGroup
