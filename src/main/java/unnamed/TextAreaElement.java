/*
 * Turns text-area settings into a Path whose parameter holds textarea markup. createElement copies
 * the name, parent and position into a new Path. buildSvg then appends the editable flag, the font
 * style, weight, family and size, the fill, the stroke and the text, and caches the result. getSvg
 * builds only on its first call, so later changes to setters or content are not reflected until
 * buildSvg is called again. The text comes from the label when one is set, otherwise from the
 * added spans, line breaks and strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TextAreaElement extends TextBase implements Animatable, SvgProvider {
    private boolean readOnly;
    private boolean editable;
    private float xPos = 0.0f;
    private float yPos = 0.0f;
    private boolean xPercent = false;
    private boolean yPercent = false;
    private float width = 0.0f;
    private float height = 0.0f;
    private boolean widthPercent = false;
    private boolean heightPercent = false;
    /**
     * Set by each buildSvg call; getSvg returns it without rebuilding.
     */
    private Path cachedElement = null;
    /**
     * Holds TSpan, LineBreak and String items in order; getTextContent ignores any other type.
     */
    private List content = new ArrayList();

    /**
     * Passes x and y to the base class as its angle and scale, both marked as set, while this
     * class keeps its own position, which starts at 0,0 and not percent.
     */
    public TextAreaElement(String id, float x, float y, String label) {
        super(id, true, x, true, y, label);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Builds a fresh Path that copies this element's identity and position; the caller then adds
     * the markup as content.
     */
    private Path createElement() {
        Path group = new Path(getName());
        group.setParent(getParent());
        group.setX(getXPos());
        group.setY(getYPos());
        PreserveAspectRatio preserveAspectRatio = new PreserveAspectRatio(PreserveAspectRatio.defaultAlign, PreserveAspectRatio.defaultMeetOrSlice);
        // The viewport is taken from the group's own position and size after setX and setY, each
        // truncated to int.
        group.setViewport((int)group.getX(), (int)group.getY(), (int)group.getWidth(), (int)group.getHeight(), preserveAspectRatio);
        group.setRequiredExtensions("pme://ui-controls");
        return group;
    }


    /**
     * Rebuilds and replaces the cached Path on every call.
     */
    public Path buildSvg() {
        cachedElement = createElement();

        StringBuffer result = new StringBuffer();

        result.append("<").append("textarea");
        appendAttribute("editable",  Boolean.toString(editable),result);
        result.append(">\n");

        result.append("<").append("text");
        // The text sits at the origin of the group, whose position carries xPos and yPos.
        appendAttribute("x", "0.0",result);
        appendAttribute("y", "0.0" ,result);

        appendFontStyle(result);
        appendFontWeight(result);
        appendFontFamily(result);
        appendFontSize(result);
        appendFill(result);

        if ((getStroke() != null) && (getStroke().getPaintType().toString() != "none")){
            result.append(" stroke-width=\"1\" stroke=\"#");
            // The last six hex digits drop the alpha byte, so 0xFF336699 gives "#336699", as for
            // fill.
            String color = Integer.toHexString(((SolidPaint)getStroke()).getColor().getRGB());
            // The hex string comes from the RGB value, so it has eight digits when alpha is
            // nonzero.
            result.append(color.substring(color.length() - 6));
            result.append("\" ");
        }

        result.append(">");
        result.append(getTextContent());
        result.append("</").append("text").append(">\n");
        result.append("</").append("textarea").append(">\n");
        cachedElement.setParam(result.toString());
        return cachedElement;
    }

    /**
     * A non-null label replaces the content list entirely. Otherwise a span "Hi", a line break and
     * the string "there" give "Hi\nthere"; spans with a null label add nothing.
     */
    private String getTextContent() {
        StringBuffer resultBuf = new StringBuffer();
        if(getLabel() == null ) {
            for(Object currentObject: content) {
                if(currentObject instanceof TSpan) {
                    String currentText = ((TSpan)currentObject).getLabel();
                    if(currentText != null) {
                      resultBuf.append(currentText);
                    }
                } else if (currentObject instanceof LineBreak) {
                    resultBuf.append("\n");
                } else if (currentObject instanceof String) {
                    resultBuf.append(currentObject);
                }
            }
        }else {
            resultBuf.append(getLabel());
        }
        return resultBuf.toString();
    }

    private void appendFontSize(StringBuffer buf) {
       appendAttribute("font-size", Integer.toString(getFontSize2()), buf);
    }

    private void appendFill(StringBuffer buf) {
        if ((getFill() != null) && (((SolidPaint)getFill()).getColor() != null)) {
            String color = Integer.toHexString(((SolidPaint)getFill()).getColor().getRGB());
            appendAttribute("fill", "#" + color.substring(color.length() - 6), buf);
        }
    }

    private void appendFontStyle(StringBuffer buf) {
        if (getFontStyle() != null) {
            // Oblique is written as italic; other styles are written by name.
            if (getFontStyle() == FontStyle.oblique)
                appendAttribute("font-style", FontStyle.italic.toString(), buf);
            else
                appendAttribute("font-style", getFontStyle().toString(), buf);

        }

    }

    private void appendFontWeight(StringBuffer buf) {
        if (getFontWeight() != null) {
            // Weights 500 to 900 are written as bold; any other weight, e.g. 400, writes no
            // attribute.
            switch (getFontWeight().getValue()) {
                case 500:
                case 600:
                case 700:
                case 800:
                case 900:
                      appendAttribute("font-weight", "bold", buf);
                    break;
            }

        }
    }

    private void appendFontFamily(StringBuffer buf) {
        if (getFontFamily2() != null)
            appendAttribute("font-family", getFontFamily2(), buf);
    }

    /**
     * Appends a leading space and then name="value", with the value as given.
     */
    private void appendAttribute(String attrName, String attrVal, StringBuffer buf) {
        buf.append(" ");
        buf.append(attrName);
        buf.append("=\"");
        buf.append(attrVal);
        buf.append("\"");
    }

    public float getXPos() {
        return xPos;
    }

    public boolean isXPercent(){
        return xPercent;
    }

    /**
     * The percent flag is stored with the value; neither reaches an already cached Path.
     */
    public void setX(float newX , boolean percent) {
        xPos = newX;
        xPercent = percent;
    }

    public float getYPos() {
        return yPos;
    }

    public boolean isYPercent(){
        return yPercent;
    }

    public void setY(float newY, boolean percent) {
        yPos = newY;
        yPercent = percent;
    }

    public float getWidth() {
        return width;
    }

    public boolean isWidthPercent() {
        return widthPercent;
    }

    /**
     * Negative widths are rejected, as in Path; the percent flag is stored with the value.
     */
    public void setWidth(float width, boolean percent) {
        if (width < 0.0f) throw new IllegalArgumentException("width cannot be negative");
        this.width = width;
        widthPercent = percent;
    }

    public float getHeight() {
        return height;
    }

    public boolean isHeightPercent() {
        return heightPercent;
    }

    public void setHeight(float height, boolean percent) {
        if (height < 0.0f) throw new IllegalArgumentException("height cannot be negative");
        this.height = height;
        heightPercent = percent;
    }

    /**
     * Builds on first use, then returns the same cached Path.
     */
    public Path getSvg() {
        if(cachedElement == null) {
            return buildSvg();
        }
        return cachedElement;
    }

    public void addSpan(TSpan newSpan) {
        content.add(newSpan);
    }

    public void addLineBreak(LineBreak newLineBreak) {
        content.add(newLineBreak);
    }

    public void addText(String newString) {
        content.add(newString);
    }
}
