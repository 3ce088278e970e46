/*
 * Turns visibility values into one flag per key time and plays them as a timed sequence on a
 * target shape. parseValues reads values, from/to or to and, unless fill is freeze, appends the
 * target's own visibility as a last flag. createNode fills a RepeatingContainer with, for each key
 * time, a wait keyframe for the gap since the previous key followed by an action node carrying
 * that flag. The factory builds this class only for type codes 4 and 22, the two cases parseValues
 * handles.
 */
package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

public class VisibilityAnimation extends AnimationElement2 {
    /**
     * Indexed by key time in createNode, so it needs at least keyTimes.length entries.
     */
    private boolean[] visibilities;

    public VisibilityAnimation(Element element, ConverterBase document) {
        super(element, document);
    }

    private void parseValues() {
        boolean needEndPoint = true;
        String from   = AttributeUtils.getAttributeOrDefault(element, "from", null);
        String to     = AttributeUtils.getAttributeOrDefault(element, "to", null);
        String by     = AttributeUtils.getAttributeOrDefault(element, "by",null);
        String vals   = AttributeUtils.getAttributeOrDefault(element, "values", null);
          String fill   = AttributeUtils.getAttributeOrDefault(element, "fill", null);
          if(fill != null && fill.toLowerCase().equals("freeze"))
            needEndPoint = false;

        String initialVisibility = this.resolveVisibility(element, document);
        boolean initial = true;

        // Only hidden counts as hidden; an empty or other value leaves the initial flag true.
        if(initialVisibility.equals("hidden")) initial = false;

        int code          = SvgElementTypes.getTypeCode(element.getTagName());
        if(code == 22){
          // For type code 22 the to flag holds for the whole duration; any to other than visible
          // hides.
          if(to != null) {
            if(to.equals("visible")) {
                if(needEndPoint)
                    visibilities = new boolean[]{true, true, initial};
                else
                    visibilities = new boolean[]{true, true};
            } else {
                if(needEndPoint)
                    visibilities = new boolean[]{false, false, initial};
                else
                    visibilities = new boolean[]{false, false};
            }
              } else {
                  document.reportMissingAttribute(tagName, id,"values");
                  // After the missing-value report every flag is false, one per key time.
                  visibilities = new boolean[keyTimes.length];
              }
        }
        if(code == 4){
            if(vals != null) {
                StringTokenizer st = new StringTokenizer(vals, ";");
                String currentVal  = null;
                visibilities = new boolean[st.countTokens()+(needEndPoint ? 1 : 0)];
                boolean bad        = false;
                for(int i=0; i < visibilities.length-(needEndPoint ? 1 : 0) ; i++){
                    // Tokens are trimmed; one that is neither visible nor hidden stays false, and
                    // the whole attribute is reported once.
                    currentVal = st.nextToken().trim();
                    if(currentVal.equals("visible")){
                        visibilities[i] = true;
                    } else if(currentVal.equals("hidden")) {
                        visibilities[i] = false;
                    } else {
                        bad = true;
                    }
                }
                if(bad)
                    document.reportInvalidAttribute(tagName, id, "values", vals);
                if(needEndPoint)
                    visibilities[visibilities.length-1] = initial;
                return;
            }
            // from and to each show only when exactly visible; anything else hides.
            if(from != null && to != null){
                if(needEndPoint)
                    visibilities = new boolean[] {false, false, initial};
                else
                    visibilities = new boolean[] {false, false};

                if(from.equals("visible")){
                    visibilities[0] = true;
                }
                if(to.equals("visible")){
                    visibilities[1] = true;
                }
                return;
            }
            // With to alone both entries take its value.
            if(to != null && by == null){
                if(needEndPoint)
                    visibilities = new boolean[]{false, false, initial};
                else
                    visibilities = new boolean[]{false, false};

                if(to.equals("visible")){
                    visibilities[0] = true;
                    visibilities[1] = true;
                }
                return;
            }
            document.reportMissingAttribute(tagName, id,"values");
            // After the report every key hides, so createNode still finds one flag per key time.
            visibilities = new boolean[keyTimes.length];
        }
    }

    /**
     * The repeat count is set on the container before parsing; with no target the container is
     * returned empty.
     */
    public TimingNode createNode(AnimationElement target) {
        RepeatingContainer cont = new RepeatingContainer();
        cont.setRepeatCount(super.repeatCount);
        parseValues();
        if(target != null){
            ActionNode act = new ActionNode((byte) 20);
            ChildList children = act.getChildren();
            for(int i = 0; i < keyTimes.length; i++) {
                ActionNode curr = null;
                if(i != 0) {
                    // a flat keyframe that only waits until the next key time
                    KeyframeAnimation wait = new KeyframeAnimation(new int[]{0, keyTimes[i] - keyTimes[i-1]}, new double[] {0.0, 0.0});
                    wait.addEntry(null, Opcode.CODE_35);
                    cont.addChild(wait);
                }
                // Each key gets an action node built with 10 and switched to operation 20 when its
                // flag is visible.
                curr = new ActionNode((byte) 10);
                curr.setChildren(children);
                if(visibilities[i] == true){
                    curr.setOperation((byte) 20);
        }
                cont.addChild(curr);
            }
            // The target's path, and whatever its context adds, go into the child list taken from
            // act after all action nodes have been set up.
            ShapeElement shape = (ShapeElement) target.resolve();
            PathData     path  = shape.getShape();
            children.add(path);
            shape.getContext().applyTo(path, children);
    }
        return cont;
    }

    /**
     * Returns the visibility attribute of the parent, or of the shape named by a #name href, as an
     * empty string when absent; visible is kept when the parent is null or the href has another
     * form.
     */
    private String resolveVisibility(Element el, ConverterBase doc){
        String result = "visible";
        String href = el.getAttribute("xlink:href");
        el.getAttribute("attributeName");
        if(href.equals("")) {
            Element parent = (Element)el.getParentNode();
            if(parent != null){
                result = parent.getAttribute("visibility");
        }
        } else if(href.startsWith("#")) {
            ShapeElement se =doc.getBmByName(href.substring(1));
            result = se.getElement().getAttribute("visibility");
        }
        return result;
    }
}
