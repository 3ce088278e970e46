package unnamed;

import java.awt.Color;

/**
 * Text drawable. Each font attribute accepts only a fixed set of constants, and the attributes are
 * combined by OR in getStyleFlags.
 */
public class TextDrawable extends StyledShape {

    public static final Color defaultColor = Color.black;
    

// Field Members    
    private byte[] text;
    private Color  color;    
    
    private int    renderMode;
    private int    strokeWidth2;
    private int[]  dashPattern;
    private Color[] gradientColors;
    private RenderOptions[] paints;
    
    private int    fontFamily;
    private int    fontSize;
    private int    fontWeight;
    private int    fontStyle;
    private int    layer;

// Constructors    
    public TextDrawable() {        
    }
    
    public TextDrawable(byte[] text) {
        setText(text);
        setColor(defaultColor);

        setRenderMode(0);
        setStrokeWidth2(1);
        setDashPattern(null);
        setGradientColors(null);
        setPaints(null);
        setStrokeColor(defaultColor);
        setFillColor(defaultColor);
        
        setLayer(-1);
        
        setFontFamily(1895825408);
        setFontSize(1879048704);
        setFontWeight(1880096768);
        setFontStyle(0);
    }
    
    /**
     * The parameter order is fill and then outline, and each opacity is converted with toAlpha
     * before it is stored.
     */
    public TextDrawable(byte[] text, int startX, int startY, Color fillColor,
            Color outlineColor, float strokeOpacity, float fillOpacity, float opacity) { 
        
        // Applies every default first; the values below then override colour, position and
        // opacity.
        this(text);
        
        setStartX(startX);
        setStartY(startY);
        setFillColor(fillColor);
        setStrokeColor(outlineColor);
        // The plain colour follows the outline colour, not the fill.
        setColor(outlineColor);
        
        setStrokeOpacity( toAlpha(strokeOpacity));
        setFillOpacity( toAlpha(fillOpacity));
        setOpacity( toAlpha(opacity));        
    }

// Java field accessors/modifiers                       
    public byte[] getText() {
        return this.text;
    }

    /**
     * @param text
     * @exception NullPointerException if text is a null object (36)
     */
    public void setText(byte[] text) {
        // A null text is rejected, so text is never null after construction.
        if (text != null) {
            this.text = text;
        } else {
            throw new NullPointerException( "null value. (36)");
        }
    }
    
    public Color getColor() {
    	return this.color;
    }
    
    public void setColor(Color color) {
        this.color = color;
    }
    
    /**
     * Sets the render mode; only 0, 10, 20, 30 and 40 are valid.
     * 
     * @param renderMode     
     */
    public void setRenderMode(int renderMode) {
        // Any value outside these five throws, and the previous mode is kept.
        switch (renderMode) {
            case 0:
            case 10:
            case 20:
            case 30:
            case 40:
                this.renderMode = renderMode;
                break;
            default:
                throw new IllegalArgumentException(
                    renderMode + " is not valid.");
        }
    }    
    
    public void setStrokeWidth2(int strokeWidth) {
    	this.strokeWidth2 = strokeWidth;            
    }
    
    public void setDashPattern(int[] dashPattern) {
    	this.dashPattern = dashPattern;             
    }
    
    public void setGradientColors(Color[] gradientColors) {
    	this.gradientColors = gradientColors;      
    }
    
    public void setPaints(RenderOptions[] paints) {
    	this.paints = paints;            
    }
    
    /**
     * Method to set the font
     * 
     * @param fontFamily 
     * @exception IllegalArgumentException if fontFamily is a bad value (37)
     */
    public void setFontFamily(int fontFamily) throws IllegalArgumentException{
        // Only the three family constants are accepted; applyFontFamily passes exactly these.
        switch (fontFamily) {
			case 1895825408:
			case 1912602624:
        	case 1929379840:
                this.fontFamily = fontFamily;
                break;
            default:
                throw new IllegalArgumentException(
                    fontFamily + " is not valid. (37)");
        }
    }            
    
    /**
     * Method to set the font size
     * 
     * @param size 
     * @exception IllegalArgumentException if size is a bad value (38)
     */
    public void setFontSize(int size) throws IllegalArgumentException {
        switch (size) {
            case 1879048448:
            case 1879048704:
            case 1879048960:				
                this.fontSize = size;
                break;
            default:
                throw new IllegalArgumentException(
                    size + " is not valid. (38)");
        }
    }
    
    /**
     * Method to set the font weight (bold)
     * 
     * @param weight 
     * @exception IllegalArgumentException if weight is a bad value (39)           
     */
    public void setFontWeight(int weight) throws IllegalArgumentException {
        // The regular, bold, italic and bold-italic constants are all stored in this one field, so
        // italic lives in the weight rather than in fontStyle.
        switch (weight) {
            case 1880096768:
                this.fontWeight = weight;
                break;
            case 1880162304:           
                this.fontWeight = weight;
                break;
            case 1880227840:
            case 1880293376:
                this.fontWeight = weight;                
                break;
            default:
                throw new IllegalArgumentException(
                    weight + " is not valid. (39)");
        }
    }           

    /**
     * Method to set the font style (italic)
     * 
     * @param style 
     * @exception IllegalArgumentException if style is a bad value (40)
     */
    public void setFontStyle(int style) throws IllegalArgumentException {
        switch (style) {
            case 0:
            case 1:   
                this.fontStyle = style;
                break;
            default:
                throw new IllegalArgumentException(
                    style + " is not valid. (40)");
        }	
    }           
	
	/**
	 * Method to get the fontStyle int values.  This value is a bitmask (OR value)
	 * of available font parameters.  Currently only size, weight, style and family
	 * are supported.
	 * 
	 * @return the fontStyle flag representing style parameters to be rendered 
	 */
	public int getStyleFlags() {
		// Correct only when the constants of the different fields do not have clashing bits, since
		// the values are combined by OR.
		return this.fontFamily | this.fontWeight | this.fontSize | this.fontStyle;
	}
    
    public void setLayer(int layer) {
    	this.layer = layer;            
    }
     
}
