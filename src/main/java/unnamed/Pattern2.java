package unnamed;

/**
 * A pattern paint whose content is one image element.
 */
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
     * Any StyledElement that is not an ImageElement2 fails here with ClassCastException.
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
     * Needs an image, a pattern unit and a transform all set, or it throws NullPointerException.
     */
    public String toString() {
        ImageElement2 image = (ImageElement2) getImage();
        String href = image.getHref();
        float x1 = image.getX();
        float y1 = image.getY();
        float width = image.getWidth();
        float height = image.getHeight();
        return new StringBuffer().append("pattern: id: ").append(this.id).append(" x: ").append(this.x).append(" y: ").append(this.y).append(" patternUnit: ").append(this.patternUnit.getValue()).append(" patternTransform: ").append(this.patternTransform.getMatrix().toString()).append(" image: url(").append(href).append(")").append(" x: ").append(x1).append(" y: ").append(y1).append(" width: ").append(width).append(" height: ").append(height).append(" {").append(getPaintType()).append("}").toString();
    }
}
