/*
 * Mutable font settings for text, each starting from a default, plus a parser that turns font-size
 * attribute text into a length with a unit.
 */
package unnamed;

import java.text.ParseException;

public class FontAttributes implements TextStyleable {
    private FontWeight fontWeight = DEFAULT_FONT_WEIGHT;
    private FontStyle fontStyle = DEFAULT_FONT_STYLE;
    private TextAnchor textAnchor = DEFAULT_TEXT_ANCHOR;
    private int fontSize = 12;
    private String fontSizeUnit = "px";
    private String family = DEFAULT_FONT_FAMILY;
    private TextDecoration textDecoration = DEFAULT_TEXT_DECORATION;

    /**
     * Trims the text, then checks the named sizes in order. A match returns the value at the same
     * position in pt; otherwise the text is parsed as a CSS length and checked as a font-size.
     */
    public static CssLength parseFontSize(String attrValue) throws ParseException {
        String attr = attrValue.trim();
        for (int i = 0; i < FONT_SIZE_NAMES.length; i++) {
            String sizeName = FONT_SIZE_NAMES[i];
            if (attr.equals(sizeName)) {
                return new CssLength(FONT_SIZE_VALUES[i], "pt");
            }
        }
        CssLength len = CssLength.parse(attr);
        // Any rejected length throws ParseException at offset 0, whatever the input.
        if (!PropertyValidator.isValid("font-size", len)) {
            throw new ParseException("Invalid SVG font", 0);
        }
        // A bare number gets px, so "14" comes back as 14 px.
        if (len.isUnitless()) {
            return new CssLength(len.getValue(), "px");
        }
        return len;
    }

    public void setFontWeight(FontWeight fontWeight) {
        // Weight, style and anchor reject null here, while the family and decoration setters
        // accept it.
        if (fontWeight == null) {
            throw new NullPointerException("font weight");
        }
        this.fontWeight = fontWeight;
    }

    public void setFontStyle(FontStyle fontStyle) {
        if (fontStyle == null) {
            throw new NullPointerException("font style");
        }
        this.fontStyle = fontStyle;
    }

    public void setTextAnchor(TextAnchor textAnchor) {
        if (textAnchor == null) {
            throw new NullPointerException("text anchor");
        }
        this.textAnchor = textAnchor;
    }

    /**
     * The size is a whole number with no range check, and its unit is set separately.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * The unit starts as "px".
     */
    public void setFontSizeUnit(String fontSizeUnit) {
        this.fontSizeUnit = fontSizeUnit;
    }

    public void setFontFamily2(String family) {
        this.family = family;
    }

    public void setTextDecoration(TextDecoration textDecoration) {
        this.textDecoration = textDecoration;
    }

    public FontWeight getFontWeight() {
        return this.fontWeight;
    }

    public FontStyle getFontStyle() {
        return this.fontStyle;
    }

    public TextAnchor getTextAnchor() {
        return this.textAnchor;
    }

    public int getFontSize2() {
        return this.fontSize;
    }

    public String getFontSizeUnit() {
        return this.fontSizeUnit;
    }

    public String getFontFamily2() {
        return this.family;
    }

    public TextDecoration getTextDecoration() {
        return this.textDecoration;
    }
}
