/*
 * A group element that holds child elements and one FontAttributes text style. Each text setter
 * writes to that style object and then calls setDirty for its attribute, and each getter reads
 * straight back from it. addChild first checks that the child is a StyledElement, then leaves the
 * storage and linking to TimingContainers, using this group as the container.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class GroupElement extends PaintedElement implements ElementContainer, TextStyleable {

    /**
     * Holds children in insertion order; hasChildren and childIterator read this list directly.
     */
    private List children = new Vector();
    /**
     * All text setters and getters share this one style object, created when the group is built.
     */
    private FontAttributes textStyle = new FontAttributes();

    public GroupElement(String id)
    {
        super(id);
    }

    public void setFontWeight(FontWeight fontWeight) {
        textStyle.setFontWeight(fontWeight);
        // Each setter marks its attribute as changed.
        setDirty(SvgAttribute.fontWeight,false);
    }

    public FontWeight getFontWeight() {
        return textStyle.getFontWeight();
    }

    public void setFontStyle(FontStyle fontStyle) {
        textStyle.setFontStyle(fontStyle);
        setDirty(SvgAttribute.fontStyle,false);
    }

    public FontStyle getFontStyle() {
        return textStyle.getFontStyle();
    }

    public void setTextAnchor(TextAnchor textAnchor) {
        textStyle.setTextAnchor(textAnchor);
        setDirty(SvgAttribute.textAnchor,false);
    }

    public TextAnchor getTextAnchor() {
        return textStyle.getTextAnchor();
    }

    public void setFontSize(int fontSize) {
        textStyle.setFontSize(fontSize);
        setDirty(SvgAttribute.fontSize,false);
    }

    public int getFontSize2() {
        return textStyle.getFontSize2();
    }

    public void setFontSizeUnit(String fontSizeUnit) {
        textStyle.setFontSizeUnit(fontSizeUnit);
        setDirty(SvgAttribute.fontSizeUnit,false);
    }

    public String getFontSizeUnit() {
        return textStyle.getFontSizeUnit();
    }

    public void setFontFamily2(String fontFamily) {
        textStyle.setFontFamily2(fontFamily);
        setDirty(SvgAttribute.fontFamily,false);
    }

    public String getFontFamily2() {
        return textStyle.getFontFamily2();
    }

    public void setTextDecoration(TextDecoration textDecoration) {
        textStyle.setTextDecoration(textDecoration);
        setDirty(SvgAttribute.textDecoration,false);
    }

    public TextDecoration getTextDecoration() {
        return textStyle.getTextDecoration();
    }

    public boolean hasChildren() { return !children.isEmpty(); }

    public Iterator childIterator() { return children.iterator(); }


    public void addChild(TimingElement child) {
        // Throws before anything is added, so a rejected child leaves the list unchanged.
        checkChild(child);
        TimingContainers.addElement(child, children, this);
    }

    /**
     * Any child that is not a StyledElement causes a ClassCastException.
     */
    private void checkChild(TimingElement child) {
        if (!(child instanceof StyledElement))
            throw new ClassCastException("child of Group must be VisualObject");
    }

}
