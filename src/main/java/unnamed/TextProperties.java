/*
 * Stores font family, size and variant as strings, each with a flag that the setter raises.
 * Because the flag goes up on any call, even with null, the isSet methods tell an explicit null
 * apart from a value that was never set. All three values start as null with their flags false.
 */
package unnamed;

public class TextProperties implements TextProvider {

    private String fontFamily;
    private String fontSize;
    private String fontVariant;
    private boolean fontFamilySet;
    private boolean fontSizeSet;
    private boolean fontVariantSet;

    public TextProperties() {
        fontFamily = null;
        fontSize = null;
        fontVariant = null;
        fontFamilySet = false;
        fontSizeSet = false;
        fontVariantSet = false;

    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        fontFamilySet = true;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
        this.fontSizeSet = true;
    }

    public String getFontSize() {
        return this.fontSize;
    }

    public void setFontVariant(String fontVariant) {
        this.fontVariant = fontVariant;
        fontVariantSet = true;
    }

    public String getFontVariant() {
        return this.fontVariant;
    }

    public boolean isFontFamilySet() {
        return this.fontFamilySet;
    }

    public boolean isFontVariantSet() {
        return this.fontVariantSet;
    }
}
