/*
 * Builds a color for each key time from the values, from/to, from/by or to attributes and plays
 * the colors on a target shape as three keyframe animations, one per red, green and blue channel.
 * Unless fill is freeze, the last color is the target's own color found by resolveColor, so the
 * shape returns to it after the end. createNode runs parseValues on each call, and parseValues
 * relies on keyTimes already computed by the factory in AnimationElement2. Parse failures are
 * reported to the ConverterBase and replaced by black rather than stopping the conversion.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ColorAnimation2 extends AnimationElement2 {
    /**
     * One color per key time, including the trailing restore entry when not frozen; createNode
     * builds each channel array with the same length.
     */
    private Color[] colors;

    public ColorAnimation2(Element element, ConverterBase document) {
        super(element, document);
    }

    private void parseValues() {
        boolean needEndPoint = true;
        String from   = AttributeUtils.getAttributeOrDefault(element, "from", null);
        String to     = AttributeUtils.getAttributeOrDefault(element, "to", null);
        String by     = AttributeUtils.getAttributeOrDefault(element, "by",null);
        String vals   = AttributeUtils.getAttributeOrDefault(element, "values", null);
          AttributeUtils.getAttributeOrDefault(element, "keyTimes", null);
          String fill   = AttributeUtils.getAttributeOrDefault(element, "fill", null);
          if(fill != null && fill.toLowerCase().equals("freeze"))
            needEndPoint = false;

        // The initial color is resolved even when frozen, but only stored when an end point is
        // needed.
        Color initial = this.resolveColor(element, document);
        int code          = SvgElementTypes.getTypeCode(element.getTagName());

        // For type code 22 the to color fills both entries so it holds for the whole duration;
        // without to, black is placed between the initial color and the restore entry.
        if(code == 22){
          if(to != null){
            Color to_c = Color.black;
            try { to_c = ColorParser.parse(to);
            } catch (ParseException pe){
              document.reportInvalidAttribute(element.getTagName(), id, "to", to);
            }
              if(needEndPoint)
                colors = new Color[]{to_c, to_c, initial};
              else
                colors = new Color[]{to_c, to_c};
            } else {
              Color to_c = Color.black;
              if(needEndPoint)
                colors = new Color[]{initial, to_c, initial};
              else
                colors = new Color[]{initial, to_c};
            }
          }

        // Type codes 4 and 1 try values, then from with to, then from with by, and report anything
        // else as missing values.
        if(code == 4 || code == 1){
            if(vals != null) {
                Set badVals  = new HashSet();
                StringTokenizer st = new StringTokenizer(vals, ";");
                String currentValue;

                // Tokens are split on semicolons only, so spaces inside a color stay part of the
                // token passed to ColorParser.
                colors = new Color[st.countTokens()+(needEndPoint ? 1 : 0)];
                for(int i=0; i < colors.length-(needEndPoint ? 1 : 0) ; i++){
                    currentValue = st.nextToken();
                    try {
                        colors[i] = ColorParser.parse(currentValue);
                    } catch(ParseException pe){
                        colors[i] = Color.black;
                        document.reportInvalidAttribute(element.getTagName(), id, "values", vals);
                    }
                    if(colors[i] == null) {
                        colors[i] = Color.black;
                        badVals.add(currentValue);
                    }
                }
                if(needEndPoint)
                    colors[colors.length-1] = initial;
                if(!badVals.isEmpty()) {
                    ErrorEvent evt = new ErrorEvent("unsupported_attribute_values", "unsupported_attribute_values", new Object[] { "values", element.getTagName(), id, badVals.toArray()});
                    document.converterWarning(evt);
                }
                return;
            }
            if(from != null && to != null){
                Color from_c = null, to_c = null;
                try {
                    from_c = ColorParser.parse(from);
                    to_c   = ColorParser.parse(to);
                } catch (ParseException me) {
                    // If from failed, from_c is still null and the report names from; otherwise
                    // the failure was in to. Both colors then fall back to black.
                    String badAttribute = "to", badValue = to;
                    if(from_c == null){ badAttribute = "from"; badValue = from; }
                    document.reportInvalidAttribute(element.getTagName(), id, badAttribute, badValue);
                    from_c = Color.black;
                    to_c = Color.black;
                }
                if(needEndPoint) {
                    colors = new Color[]{from_c, to_c, initial};
                } else {
                    colors = new Color[]{from_c, to_c};
                }
                return;
            }
            // Each channel steps by the "by" color per key time; red 10 with by red 20 gives 10,
            // 30, 50. Sums above 255 are held at 255.
            if(from != null && by != null){
                // Without key times two colors are built; otherwise one per key time, with the
                // restore entry added on top.
                int keyLength = 2;
                if(keyTimes != null)
                    keyLength = keyTimes.length;
                Color from_c   = null;
                Color by_c     = null;
                try {
                    from_c = ColorParser.parse(from);
                    by_c     = ColorParser.parse(by);
                } catch(ParseException me) {
                    // As above, a null from_c means from was the attribute that failed.
                    String badAttribute = "by", badValue = by;
                    if(from_c == null){
                        badAttribute = "from";
                        badValue = from;
                    }
                    document.reportInvalidAttribute(element.getTagName(), id, badAttribute, badValue);
                    from_c = Color.black;
                    by_c   = Color.black;
                }
                int red   = from_c.getRed();
                int green = from_c.getGreen();
                int blue  = from_c.getBlue();
                int r_by  = by_c.getRed();
                int g_by  = by_c.getGreen();
                int b_by  = by_c.getBlue();
                colors = new Color[keyLength+(needEndPoint ? 1 : 0)];
                for(int i = 0; i < colors.length-(needEndPoint ? 1 : 0) ; i++) {
                    colors[i] = new Color(Math.min(255, red   + i*r_by),
                                          Math.min(255, green + i*g_by),
                                          Math.min(255, blue  + i*b_by));
            }
                if(needEndPoint) {
                    colors[colors.length-1] = initial;  
            }
                return;
        }
            // Both branches report missing values and leave two black colors with no restore
            // entry.
            if(from != null && to == null && by == null) {
                document.reportMissingAttribute(tagName, id,"values");
                colors = new Color[]{Color.black, Color.black};
            } else {
                document.reportMissingAttribute(tagName, id,"values");
                colors = new Color[]{Color.black, Color.black};
            }
        }
    }

    /**
     * Parses the colors, then, when there is a target, builds red, green and blue keyframe
     * animations that share this spec's key times, repeat count and calc mode, each attached to
     * the target's path with a channel opcode. The target must be a TargetAnimation that resolves
     * to a ShapeElement; a null target yields an empty container.
     */
    public TimingNode createNode(AnimationElement target) {
        parseValues();
        byte calcMode                  = parseCalcMode();
        TimingContainer c = new SimpleContainer();
        if(target != null) {
            PathData targetPath        = ((ShapeElement)target.resolve()).getShape();
            // An attributeName of stroke selects the stroke opcodes; fill and any other name
            // select the other set.
            boolean toStroke           = ((TargetAnimation)target).getAttributeName().equals("stroke");

            KeyframeAnimation animRed  = null;
            KeyframeAnimation animGreen= null;
            KeyframeAnimation animBlue = null;

            if(toStroke) {
               animRed   = new KeyframeAnimation(this.keyTimes, this.extractChannels(colors, (byte) 1));
               animGreen = new KeyframeAnimation(this.keyTimes, this.extractChannels(colors, (byte) 2));
               animBlue  = new KeyframeAnimation(this.keyTimes, this.extractChannels(colors, (byte) 3));
               animRed.addEntry(targetPath, Opcode.CODE_7);
               animBlue.addEntry(targetPath, Opcode.CODE_8);
               animGreen.addEntry(targetPath, Opcode.CODE_9);
            } else {
               animRed   = new KeyframeAnimation(this.keyTimes, this.extractChannels(colors, (byte) 1));
               animGreen = new KeyframeAnimation(this.keyTimes, this.extractChannels(colors, (byte) 2));
               animBlue  = new KeyframeAnimation(this.keyTimes, this.extractChannels(colors, (byte) 3));
               animRed.addEntry(targetPath, Opcode.CODE_3);
               animBlue.addEntry(targetPath, Opcode.CODE_5);
               animGreen.addEntry(targetPath, Opcode.CODE_4);
            }
            animRed.setRepeatCount(super.repeatCount);
            animGreen.setRepeatCount(super.repeatCount);
            animBlue.setRepeatCount(super.repeatCount);

            animRed.setCalcMode(calcMode);
            animGreen.setCalcMode(calcMode);
            animBlue.setCalcMode(calcMode);

            c.addChild(animRed);
            c.addChild(animGreen);
            c.addChild(animBlue);

        }
        return c;
    }

    // typeCode 1 selects red, 2 green, 3 blue
    private double[] extractChannels(Color[] colrs, byte typeCode) {
        // Any other type code leaves every entry at 0.
        double[] result = new double[colrs.length];
        for (int i=0; i < result.length; i++ ){
            if(typeCode == 1)
                result[i] = colrs[i].getRed();
            else if(typeCode == 2)
                result[i] = colrs[i].getGreen();
            else if(typeCode == 3)
                result[i] = colrs[i].getBlue();
        }
        return result;
    }

    /**
     * Maps linear to 20 and discrete to 10; an unknown string is reported and linear is kept.
     */
    private byte parseCalcMode(){
    byte resultCalcMode = 20;

    String calcModeStr =
        AttributeUtils.getAttributeOrDefault(element, "calcMode","linear");

        // Type code 22 always steps between values, whatever calcMode says.
        if(SvgElementTypes.getTypeCode(element.getTagName()) == 22) calcModeStr = "discrete";

    if(calcModeStr.equals("linear")) {
        resultCalcMode = 20;
    } else if(calcModeStr.equals("discrete")) {
        resultCalcMode = 10;
    } else document.reportInvalidAttribute(tagName, id,"calcMode", calcModeStr);
    return resultCalcMode;
    }

    /**
     * Finds the target's current color as a string and parses it. With no xlink:href the
     * animation's parent element is the target: its attribute named by attributeName is used, else
     * that property inside its style attribute. An href of the form #name looks the shape up in
     * the document, again falling back to style. A missing value, none, or an unparsable value
     * gives black.
     */
    private Color resolveColor(Element el, ConverterBase doc){
        Color result = Color.black;
        String href      = el.getAttribute("xlink:href");
        String attribute = el.getAttribute("attributeName");
        String value     = null;
        if(href.equals("")) {
            NamedNodeMap attrs = el.getParentNode().getAttributes();
            Node node = attrs.getNamedItem(attribute);
            if(node != null) {
                value = node.getNodeValue();
            } else {
                node = attrs.getNamedItem("style");
                if(node != null) {
                    value = AttributeUtils.getStyleProperty(node.getNodeValue(), ";", attribute );
                }
            }
        } else if(href.startsWith("#")) {
            ShapeElement se = doc.getBmByName(href.substring(1));
            value = se.getElement().getAttribute(attribute);
            if(value.equals("")){
                value = AttributeUtils.getStyleProperty(se.getElement().getAttribute("style"),";", attribute );
            }
        }
        if(value == null || value.equals("none")) value = null;
        else {
            try{
                result = ColorParser.parse(value);
            } catch( ParseException pe ){ result = Color.black; }
        }
        return result;
    }

}
