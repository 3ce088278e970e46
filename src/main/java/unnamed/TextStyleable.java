/*
 * A contract for styled elements to get and set font weight, style, anchor, size, size unit,
 * family and decoration, plus the default value for each. FONT_SIZE_NAMES and FONT_SIZE_VALUES are
 * parallel arrays that match size keywords to sizes by index.
 */
package unnamed;

/**
 * Text style properties shared by styled elements.
 */
public interface TextStyleable
{
    public static final FontStyle DEFAULT_FONT_STYLE = FontStyle.normal;
    public static final TextAnchor DEFAULT_TEXT_ANCHOR = TextAnchor.start;
    public static final FontWeight DEFAULT_FONT_WEIGHT = FontWeight.normalWeight;
    public static final String DEFAULT_FONT_FAMILY = null;
    public static final TextDecoration DEFAULT_TEXT_DECORATION = TextDecoration.none;
    /**
     * Index i here matches index i in FONT_SIZE_VALUES, e.g. "medium" at index 3 maps to 12.
     */
    public static final String FONT_SIZE_NAMES[] = {"xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
    public static final int FONT_SIZE_VALUES[] = {6, 8, 10, 12, 14, 17, 20};

    void setFontWeight(FontWeight fontWeight);

    void setFontStyle(FontStyle fontStyle);


    void setTextAnchor(TextAnchor textAnchor);


    void setFontSize(int fontSize);


    void setFontSizeUnit(String fontSizeUnit);


    void setFontFamily2(String fontFamily);


    void setTextDecoration(TextDecoration textDecoration);



    FontWeight getFontWeight();


    FontStyle getFontStyle();


    TextAnchor getTextAnchor();


    int getFontSize2();


    String getFontSizeUnit();


    String getFontFamily2();


    TextDecoration getTextDecoration();
}
