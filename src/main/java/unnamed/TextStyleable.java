package unnamed;

/**
 * Text style properties shared by styled elements. TextAnchor and TextDecoration are swapped
 * between the decoration and alignment methods.
 */
public interface TextStyleable
{
    public static final FontStyle DEFAULT_FONT_STYLE = FontStyle.normal;
    public static final TextAnchor DEFAULT_TEXT_DECORATION = TextAnchor.start;
    public static final FontWeight DEFAULT_FONT_WEIGHT = FontWeight.normalWeight;
    public static final String DEFAULT_FONT_FAMILY = null;
    public static final TextDecoration DEFAULT_TEXT_ALIGNMENT = TextDecoration.none;
    /**
     * Named font sizes, each paired by index with a point size in FONT_SIZE_VALUES; for example
     * "medium" is 12.
     */
    public static final String FONT_SIZE_NAMES[] = {"xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
    public static final int FONT_SIZE_VALUES[] = {6, 8, 10, 12, 14, 17, 20};

    void setFontWeight(FontWeight fontWeight);

    void setFontStyle(FontStyle fontStyle);


    void setTextDecoration(TextAnchor textDecoration);


    void setFontSize(int fontSize);


    void setFontFamilyList(String fontFamilyList);


    void setFontFamily2(String fontFamily);


    void setTextAlignment(TextDecoration textAlignment);



    FontWeight getFontWeight2();


    FontStyle getFontStyle2();


    TextAnchor getTextDecoration();


    int getFontSize2();


    String getFontFamilyList();


    String getFontFamily2();


    TextDecoration getTextAlignment();
}
