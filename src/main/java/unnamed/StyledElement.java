/*
 * Base for elements that carry render flags, text properties, a transform and an opacity,
 * delegating most getters and setters to the RenderFlags and TextProperties it owns. It also
 * tracks a set of attributes marked as changed: setVisible and the three rendering-hint setters
 * mark their attribute, and subclasses such as PaintedElement do the same for their own
 * properties. setDisplayed, the font setters, setOpacity and setTransform leave the set untouched.
 */
package unnamed;

import java.util.HashSet;

public abstract class StyledElement extends TimingElement implements
        RenderDefaults, TextProvider {

    private RenderFlags renderFlags;
    private TextProperties textProperties;
    private TransformHolder transform;
    private float opacity;
    /**
     * Holds SvgAttribute values; an attribute counts as clean exactly when it is absent from this
     * set.
     */
    private HashSet dirtyProperties;

    public StyledElement(String name) {
        super(name);

        this.transform = new TransformHolder();
        this.opacity = 1.0f;
        this.dirtyProperties = new HashSet();
        this.renderFlags = new RenderFlags();
        this.textProperties = new TextProperties();
    }

    /**
     * True for any attribute never marked, or marked and then cleared with setDirty(attr, true).
     */
    public boolean isClean(SvgAttribute attr) {
        return !dirtyProperties.contains(attr);
    }

    /**
     * A false flag adds the attribute to the dirty set and a true flag removes it; repeating
     * either call changes nothing further.
     */
    public void setDirty(SvgAttribute attr, boolean clean) {
        if (!clean) {
            dirtyProperties.add(attr);
        } else {
            dirtyProperties.remove(attr);
        }
    }

    /**
     * Set the element's transform.
     * 
     * @param transform the new transform
     */
    public void setTransform(TransformHolder transform) {
        this.transform = transform;
    }

    /**
     * Returns the holder itself, so changes made through it affect this element.
     */
    public TransformHolder getTransform() {
        return transform;
    }

    public float getOpacity() {
        return opacity;
    }

    /**
     * Rejects values outside 0 to 1 before assignment, so a failed call keeps the previous
     * opacity.
     */
    public void setOpacity(float opacity) {
        if (opacity < 0 || opacity > 1) {
            throw new IllegalArgumentException("opacity value must be between 0 and 1 inclusive");
        }

        this.opacity = opacity;
    }

    public void setVisible(boolean visible) {
        renderFlags.setVisible(visible);
        setDirty(SvgAttribute.visibility, false);
    }

    public boolean isVisible() {
        return renderFlags.isVisible();
    }

    public void setDisplayed(boolean displayed) {
        renderFlags.setDisplayed(displayed);
    }

    public boolean isDisplayed() {
        return renderFlags.isDisplayed();
    }

    public void setTextRendering(TextRendering textRendering) {
        renderFlags.setTextRendering(textRendering);
        setDirty(SvgAttribute.textRendering, false);
    }

    public TextRendering getTextRendering() {
        return renderFlags.getTextRendering();
    }

    public void setImageRendering(ImageRendering imageRendering) {
        renderFlags.setImageRendering(imageRendering);
        setDirty(SvgAttribute.imageRendering, false);
    }

    public ImageRendering getImageRendering() {
        return renderFlags.getImageRendering();
    }

    public void setShapeRendering(ShapeRendering shapeRendering) {
        renderFlags.setShapeRendering(shapeRendering);
        setDirty(SvgAttribute.shapeRendering, false);
    }

    public ShapeRendering getShapeRendering() {
        return renderFlags.getShapeRendering();
    }

    public String getFontSize() {
        return textProperties.getFontSize();
    }

    public String getFontFamily() {
        return textProperties.getFontFamily();
    }

    public String getFontVariant() {
        return textProperties.getFontVariant();
    }

    public boolean isFontFamilySet() {
        return textProperties.isFontFamilySet();
    }

    public boolean isFontVariantSet() {
        return textProperties.isFontVariantSet();
    }

    public void setFontSize(String fontSize) {
        textProperties.setFontSize(fontSize);
    }

    public void setFontFamily(String fontFamily) {
        textProperties.setFontFamily(fontFamily);
    }

    public void setFontVariant(String fontVariant) {
        textProperties.setFontVariant(fontVariant);
    }
}
