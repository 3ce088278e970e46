package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a text element in the SVG graphic
 */
public abstract class TextShape extends ShapeElement {
    /**
     * Registers the found event before any attribute is parsed, so the element is recorded even
     * when every later step fails.
     */
    public TextShape(Element element, ConverterBase context) {
        super(element, context);
        
        ElementFoundEvent event = new ElementFoundEvent("text", getId());
        getContext().dispatchMessage(event);

        // String values used later to set the font
        String fontFamily = null;
        StyleValue fontWeight = null;
        String fontStyle = null;
        
        // Integer.MIN_VALUE means no fontSize has been defined
        int fontSize = Integer.MIN_VALUE;            

        // Defaults stay in effect for any value not yet read when a parse error is caught below.
        int startX = 0;
        int startY = 0;
        boolean visible = true;
        Color outlineColor = null;
        Color fillColor = Color.black;            
        float fillOpacity = 1.0f;
        float outlineOpacity = 1.0f;
        float opacity = 1.0f;
        
        // A failure on "x" leaves startY and visible at their defaults, because the three reads
        // share one try block.
        try {
            startX = AttributeUtils.getIntAttribute(element, "x", 0);
            startY = AttributeUtils.getIntAttribute(element, "y", 0);
            visible = ClockParser.parseVisible(element);           
        }
        catch (AttributeException e) {
            
            // Error parsing double values, use reportErrors
            getContext().reportInvalidAttribute("text", getId(), e);                
        }

        // The text is read before the style, so a style error never loses the text content.
        byte[] text = getTextBytes(element, context);
        
        try {
            SvgStyle style = new SvgStyle(element,
                context.getInheritedProperties(), context.getPresentationProperties());

                fontFamily = style.getFontFamily();
                
                StyleValue sizeVal = style.getFontSize();

                // A font size that is absent or not a plain value stays Integer.MIN_VALUE, which
                // applyFontSize maps to the small size.
                if (sizeVal != null && sizeVal.isValue()) {
                    String fontSizeStr = (String) sizeVal.getValue();
                    
                    try {
                        fontSize = parseFontSize(fontSizeStr);
                    }
                    catch (ParseException pe) {

                        // Can't parse the font size string.
                        // Fail on error and use default font size                                           
                        throw new AttributeException("invalid font size", "font-size", fontSizeStr);
                    }                    
                }
                else {
                    fontSize = Integer.MIN_VALUE;
                }
                
                fontStyle = style.getFontStyle();
                fontWeight = style.getFontWeightProperty();
                
                outlineColor = style.getStroke();
                fillColor = style.getFill();

                fillOpacity = style.getFillOpacity();
                outlineOpacity = style.getStrokeOpacity();
                opacity = style.getOpacity();                                           
                
                // display warning if there's unsupported style attributes
                if (style.hasUnsupportedAttributes()) {
                    getContext().reportUnsupportedProperties("text", getId(), style);
                }                
        }
        catch (AttributeException e) {
            
            // Error parsing double values, use reportErrors
            getContext().reportInvalidAttribute("text", getId(), e);                
        }
        
        // no outline color specified: fall back to the fill color
        if (outlineColor == null) {
            // An explicit fill colour is reused for the outline; only when fill is also null does
            // the outline become black.
            outlineColor = fillColor;
            
            if (outlineColor == null) {                
                outlineColor = Color.black;
            }
        }        
            
        // Create a TextDrawable on the provided text data
        TextDrawable drawable = new TextDrawable(text, startX, startY,
                outlineColor, fillColor, fillOpacity, outlineOpacity, opacity); 

        // Set font family, size, style on the TextDrawable
        try {
            // Size is applied first; if it throws, the family and style calls after it are skipped
            // and the drawable keeps its defaults for them.
            applyFontSize(drawable, fontSize);
            applyFontFamily(drawable, fontFamily, element, context);
            applyFontStyle(drawable, fontStyle, fontWeight);
        }
        catch (AttributeException e) {
            getContext().reportInvalidAttribute("text", getId(), e);                            
        }
        
        // The shape is assigned even when font settings failed, so the text is still rendered.
        shape = drawable;
        
        shape.setEnabled(visible);        
    }
    
    
    public void addChild(ShapeElement element) {
        super.addChild(element);
    }
    
    
    /**
     * Get the text to be rendered
     * @param context - the ConverterBase used for encoding information
     */
    public byte[] getTextBytes(Node nd, ConverterBase context) {
        
        // retrieve the text for this graphic
        ByteArrayOutputStream os = null;     
        if (nd.getChildNodes() != null) {
            os = new ByteArrayOutputStream();
            NodeList list = nd.getChildNodes();                                               
            int size = list.getLength();
            Node prev = null;                

            for (int i = 0; i < size; i++) {
                Node childNode = list.item(i);
               
                // Only direct children are read; other element children and their text are
                // ignored.
                if ((childNode.getNodeType() == Node.TEXT_NODE) || (isPictNode(childNode))) {
                    byte[] bytes = null;              
                    String nodeVal = null;
                    if (isPictNode(childNode)) {
                        nodeVal = getNodeText(childNode);
                    }
                    else {
                        nodeVal = childNode.getNodeValue();
                    }
                    
                    // normalize whitespace, eliminating leading/trailing as well as consolidating 
                    // multiple interior spaces into 1
                    StringTokenizer tok = new StringTokenizer(nodeVal);
                    StringBuffer buf = null;
                    String val = null;
                    while (tok.hasMoreTokens()) {
                        val = tok.nextToken();
                        
                        if (buf == null) {
                            buf = new StringBuffer(val.trim());
                        }
                        else {
                            buf.append(" ");
                            buf.append(val);
                        }
                    }
                    
                    // Check that some text was found
                    if (buf != null) {                                
                        String nodeText = buf.toString();
                        
                        // the nodeText for the current node has been found - add to buffer.  However, need
                        // to know if the previous and/or current nodes are actually pict
                        // nodes if any of the processing is impacted
                        if (needsSpace(prev, childNode)) {
                            os.write(' ');
                        }                    
                        
                        if (isPictNode(childNode)) {
                            // process interior text as a two-byte character code
                            try {
                                int pictCode = new Integer(nodeText).intValue();
                                os.write((pictCode & 0xFF00) >> 8);
                                os.write(pictCode & 0x00FF);
                            }
                            catch (NumberFormatException e) {
                                context.reportInvalidAttribute("text", getId(), "pict", nodeText);
                            }
                        }
                        else {                            
                            try {                                
                                bytes = nodeText.getBytes(context.getEncoding());
                                os.write(bytes);
                            }
                            catch (UnsupportedEncodingException e) {

                                // log an event
                                String enc = context.getEncoding();
                                enc = enc.trim();                                
                                ErrorEvent error = new ErrorEvent(enc,
                                        "unsupported_encoding",
                                        new Object[] {enc});
                                
                                context.dispatchError(error);                                
                            }
                            catch (IOException e) {
                                throw new RuntimeException(e.getMessage());
                            }                            
                            
                        }
                        
                        // save current node
                        prev = childNode;
                    }
                }
            }
            
            // done processing - close the output stream
            try {
                os.close();
            }
            catch (IOException e) {
                throw new RuntimeException();
            }
        }
             
        // When getChildNodes() returns null, os is still null and this line throws.
        return os.toByteArray();
    }

    /**
     * Apply the font size to the TextDrawable
     */
    private void applyFontSize(TextDrawable drawable, int fontSize) throws AttributeException {
        // font size
        if (fontSize == Integer.MIN_VALUE) {
            // small
            drawable.setFontSize(1879048448);
        }
        else if (fontSize < 1) {
            // Zero and negative sizes are rejected here; only an unset size takes the silent small
            // default.
            throw new AttributeException("Font size less than one", "font-size", fontSize + "");
        } 
        else {
            
            String used;
            
            if (fontSize <= 12) {
                drawable.setFontSize(1879048448);
                used = "small";
            } 
            else if (fontSize <= 14) {
                drawable.setFontSize(1879048704);
                used = "medium";
            } 
            else {
                drawable.setFontSize(1879048960);
                used = "large";
            }
        
            ErrorEvent event = new ErrorEvent("Text size of " + fontSize
                + 
                " has been converted to " + used,
                "font_size_attribute",
                new Object[] { fontSize+ "", "font-size", "text", getId(), used});
            getContext().dispatchWarning(event); 
        }
    }

    /**
     * Apply the font family to the TextDrawable
     */
    private void applyFontFamily(TextDrawable drawable, String fontFamily, Element element, ConverterBase context) {
        
        // A null family keeps the TextDrawable default. Matching is case-insensitive, and an
        // unknown name is reported but does not throw.
        if (fontFamily != null) {
            if (fontFamily.equalsIgnoreCase("system")) {
                drawable.setFontFamily(1895825408);
            } 
            else if (fontFamily.equalsIgnoreCase("proportional")) {
                drawable.setFontFamily(1929379840);
            } 
            else if (fontFamily.equalsIgnoreCase("monospace")) {
                drawable.setFontFamily(1912602624);
            } 
            else {
                
                // Font family specified in the document is not recognized
                // by the UI or the converter.  Report the event
                context.dispatchWarning(new ErrorEvent(("Unsupported Attribute: " + fontFamily),
                        "unsupported_attribute_value",
                        new Object[] {fontFamily, "font-family", "text", element.getAttribute("id")}));                    
            }
        }
    }    

    /**
     * Apply the various font styles to the TextDrawable
     */
    private void applyFontStyle(TextDrawable drawable, String fontStyle,
        StyleValue fontWeight) 
        throws AttributeException
    {
        
        // font style
        if ((fontStyle == null) || (fontStyle.equals("normal"))) {

            // font-style not present or is set to normal (default)
            if (isNormalWeight(fontWeight)) {
                // this is the default font weight
            } 
            else if (isBoldWeight(fontWeight)) {
                  // bold
                  drawable.setFontWeight(1880162304);
            } 
            else {
               // fontWeight is non-null here, because a null weight was already taken as normal.
               throw new AttributeException(
                      "Unrecognized font weight: " + fontWeight,
                          "font-weight",  String.valueOf(fontWeight.getValue()));
            }
        } 
        else if (fontStyle.equals("italic") || "oblique".equals(fontStyle)) {
            if (isNormalWeight(fontWeight)) {
                // italic
				drawable.setFontWeight(1880227840);
            } 
            else if (isBoldWeight(fontWeight)) {
                // bold italic
				drawable.setFontWeight(1880293376);
            } 
            else {
                throw new AttributeException(
                        "Unrecognized font weight: " + fontWeight,
                        "font-weight",  String.valueOf(fontWeight.getValue()));
            }
        }
        else {
            throw new AttributeException(
                  "Unrecognized font style: " + fontStyle,
                      "font-style",  fontStyle);        
        }
    }

    /**
     * "500" is listed in both sets; isNormalWeight is always tested first, so 500 resolves to
     * normal.
     */
    private boolean isBoldWeight(StyleValue fontWeight) {
        if (fontWeight != null && fontWeight.isValue()) {
            String weight = (String) fontWeight.getValue();
            return weight.equals("bold") ||
                weight.equals("bolder") ||
                weight.equals("500") ||
                weight.equals("600") ||
                weight.equals("700") ||
                weight.equals("800") ||
                weight.equals("900");
        }
        return false;    
    }
    
    private boolean isNormalWeight(StyleValue fontWeight) {
        if (fontWeight != null && fontWeight.isValue()) {
            String weight = (String) fontWeight.getValue();
            return weight.equals("normal") ||
                weight.equals("lighter") ||
                weight.equals("100") ||
                weight.equals("200") ||
                weight.equals("300") ||
                weight.equals("400") ||
                weight.equals("500");
        }
        return true;    
    }    
    
    /**
     * Returns the value of the first text child. A pict with no text child returns "".
     */
    private String getNodeText(Node nd) {
        String nodeVal = "";
        NodeList list = nd.getChildNodes();
        int size = list.getLength();
        for (int i = 0; i < size; i++) {
            if (list.item(i).getNodeType() == Node.TEXT_NODE) {
                nodeVal = list.item(i).getNodeValue();
                break;
            }
        }
        return nodeVal;
    }
    
    /**
     * Detect if specified node is a pict node
     *
     * @param nd the node to be tested
     * @return true if node is a pict node, false otherwise
     */
    private boolean isPictNode(Node nd) {
        return ("pict".equals(nd.getNodeName()));
    }
    
    /**
     * Determine if space separator is required between specified
     * nodes
     * 
     * @param prev previous node
     * @param current current node
     * @return true if space needs to be used, false otherwise
     */
     private boolean needsSpace(Node prev, Node current) {
        boolean retVal = true;
        if (prev == null) {
            // no space needed if no previous node
            retVal = false;
        }
        else if (isPictNode(prev)) {
            String nodeVal = null;
            if (isPictNode(current)) {
                nodeVal = getNodeText(current);
            }
            else {
                nodeVal = current.getNodeValue();
            }
            
            // An empty value throws StringIndexOutOfBoundsException here, for example a pict with
            // no text followed by another pict.
            char startChar = nodeVal.charAt(0);                                                

            if (!Character.isWhitespace(startChar)) {
                // prev node was a pict node and current node doesn't have any leading 
                // white space - no space
                retVal = false;
            }
        }
        else if (isPictNode(current)) {
            String nodeVal = null;
            if (isPictNode(prev)) {
                nodeVal = getNodeText(prev);
            }
            else {
                nodeVal = prev.getNodeValue();
            }

            char lastChar = nodeVal.charAt(nodeVal.length() - 1);
            if (!Character.isWhitespace(lastChar)) {
                // previous node doesn't have any trailing white space before
                // the pict node - no space
                retVal = false;
            }
        }
         
         return retVal;
     }
     
 
    /**
     * Parses a font size String and converts it to the valid Pixel size.
     * The method will parse different CSS font-size units and convert them 
     * to Pixel size values (rounding if necessary).
     * 
     * @param fontSizeStr - the String representing the font size to be parsed
     * @return the fontsize in Pixels
     * @throws ParseException - thrown if the fontSizeStr contains invalid info
     */ 
     private int parseFontSize(String fontSizeStr) throws ParseException {
         String val = fontSizeStr.trim();
     
         if (val.equals("xx-small") || val.equals("x-small")|| val.equals("small")) {
             return 12;
         } else if (val.equals("medium")) {
             return 14;
         } else if (val.equals("large") || val.equals("x-large") || val.equals("xx-large")) {
             return 15;
         } else {
             CssLength len = CssLength.parse(val);
             if (!PropertyValidator.isValid("font-size", len)) {
                throw new ParseException("Invalid font size", 0);
             } else {
                 double dbl = len.getValue();
                 String unit = len.getUnit();
                 double realValue = dbl;
     
                 if (unit.equals("px")) {
                     // already done!
                 } else if (unit.equals("pt")) {
                     // Uses 1.25 px per pt and 35.43307 px per cm, which is 90 dpi; for example
                     // 12pt gives 15 px and 1cm gives 35 px.
                     realValue = dbl * 1.25;
                 } else if (unit.endsWith("cm")) {
                     realValue = dbl * 35.43307;
                 } else if (unit.endsWith("mm")) {
                     realValue = dbl * 3.543307;
                 } else if (unit.equals("")) {
                     // no Unit, so done!
                 } else {
                     throw new ParseException("Invalid unit.", 0);
                 }
     
                 // Rounds half up, so 10.5 gives 11.
                 return (int) Math.round(realValue);
             }
         }
     }     
}
