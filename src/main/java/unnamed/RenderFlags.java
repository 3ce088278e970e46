package unnamed;

/**
 * Elements start visible and displayed; the three rendering hints start null.
 */
public class RenderFlags implements RenderDefaults {

    private boolean visible = true;
    private boolean displayed = true;
    private TextRendering overflow;
    private ImageRendering fontWeight;
    private ShapeRendering fontStyle;


    public RenderFlags() {
        this.overflow = defaultOverflow;
        this.fontWeight = defaultFontWeight;
        this.fontStyle = defaultFontStyle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public boolean isDisplayed() {
        return this.displayed;
    }

    public void setOverflow(TextRendering overflow) {
        this.overflow = overflow;
    }
    
    public TextRendering getOverflow() {
        return this.overflow;
    }    

    public void setFontWeight(ImageRendering fontWeight) {
        this.fontWeight = fontWeight;
    }
    
    public ImageRendering getFontWeight() {
        return this.fontWeight;
    }
    
    public void setFontStyle(ShapeRendering fontStyle) {
        this.fontStyle = fontStyle;
    }
    
    public ShapeRendering getFontStyle() {
        return this.fontStyle;
    }
}
