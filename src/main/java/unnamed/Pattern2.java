/*
 * Pattern paint made of an image, an origin, pattern units and a transform. The image is attached
 * after construction with setImage, and toString reads the image's href, position and size to
 * describe the whole pattern.
 */
package unnamed;

public class Pattern2 extends Paint {
    private ImageElement2 image;
    private float x = 0.0f;
    private float y = 0.0f;
    private PatternUnits patternUnit;
    private String id;
    private TransformHolder patternTransform;

    public Pattern2(String id, PatternUnits patternunits, float patternx, float patterny, TransformHolder patternTransform) {
        this.id = id;
        this.patternUnit = patternunits;
        this.x = patternx;
        this.y = patterny;
        this.patternTransform = patternTransform;
    }

    public StyledElement getImage() {
        return this.image;
    }

    public TransformHolder getPatternTransform() {
        return this.patternTransform;
    }

    /**
     * The parameter is typed StyledElement, but anything other than ImageElement2 fails the cast
     * with ClassCastException.
     */
    public void setImage(StyledElement image) {
        this.image = (ImageElement2) image;
    }

    public PaintType getPaintType() {
        return PaintType.PATTERN;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    /**
     * Needs an image already set, and non-null pattern units and transform, since each of them is
     * dereferenced here.
     */
    public String toString() {
        ImageElement2 image = (ImageElement2) getImage();
        String href = image.getHref();
        float x1 = image.getX();
        float y1 = image.getY();
        float width = image.getWidth();
        float height = image.getHeight();
        return "pattern: id: " + this.id + " x: " + this.x + " y: " + this.y + " patternUnit: " + this.patternUnit.getValue() + " patternTransform: " + this.patternTransform.getMatrix().toString() + " image: url(" + href + ") x: " + x1 + " y: " + y1 + " width: " + width + " height: " + height + " {" + getPaintType() + "}";
    }
}
