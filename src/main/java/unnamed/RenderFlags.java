/*
 * Stores visibility, display and the three rendering hints for an element. Visible and displayed
 * both start as true, while the rendering hints start from the RenderDefaults constants, which are
 * null. The setters store any value, including null, without checks.
 */
package unnamed;

public class RenderFlags implements RenderDefaults {

    private boolean visible = true;
    private boolean displayed = true;
    private TextRendering textRendering;
    private ImageRendering imageRendering;
    private ShapeRendering shapeRendering;


    public RenderFlags() {
        this.textRendering = defaultTextRendering;
        this.imageRendering = defaultImageRendering;
        this.shapeRendering = defaultShapeRendering;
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

    public void setTextRendering(TextRendering textRendering) {
        this.textRendering = textRendering;
    }
    
    public TextRendering getTextRendering() {
        return this.textRendering;
    }    

    public void setImageRendering(ImageRendering imageRendering) {
        this.imageRendering = imageRendering;
    }
    
    public ImageRendering getImageRendering() {
        return this.imageRendering;
    }
    
    public void setShapeRendering(ShapeRendering shapeRendering) {
        this.shapeRendering = shapeRendering;
    }
    
    public ShapeRendering getShapeRendering() {
        return this.shapeRendering;
    }
}
