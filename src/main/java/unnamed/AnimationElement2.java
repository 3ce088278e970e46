/*
 * Picks the timing spec subclass for an animation element by its type code and, for type codes 1,
 * 4 and 22, by its attributeName, then runs the parse steps every spec needs in a fixed order.
 * computeKeyTimes turns the dur and keyTimes attributes into integer times in the units
 * ClockParser returns. Unless fill is freeze, it adds one extra time just past the end, where
 * subclasses put the target's initial value. Subclasses fill their value arrays later, in
 * createNode, and read keyTimes there, so key times must be computed first.
 */
package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

public abstract class AnimationElement2 extends TimingSpec {

    public AnimationElement2(Element element, ConverterBase document) {
        super(element, document);
    }

    /**
     * Returns null after a report when attributeName is missing or not handled for the type code,
     * and throws IllegalArgumentException for a type code with no case, so callers must handle
     * both outcomes.
     */
    public static TimingSpec create(Element e, ConverterBase doc) {
        TimingSpec spec;
        String attributeName = AttributeUtils.getAttributeOrNull(e, "attributeName");
        String id    = AttributeUtils.getAttributeOrNull(e, "id");
        String tagName = e.getTagName();
        switch(SvgElementTypes.getTypeCode(tagName)) {
            case 1:
                if (attributeName == null) {
                    doc.reportMissingAttribute(tagName, id, "attributeName");
                    return null;
                }
                if(attributeName.equals("fill") || attributeName.equals("stroke"))
                    spec = new ColorAnimation2(e, doc);
                else {
                    doc.reportInvalidAttribute(tagName, id, "attributeName", attributeName);
                    return null;
                }
            break;
            case 3:
                spec = new PointAnimation(e, doc);
            break;
            case 4:
            case 22:
                if (attributeName == null) {
                    doc.reportMissingAttribute(tagName, id, "attributeName");
                    return null;
                }
                if(attributeName.equals("visibility"))
                    spec = new VisibilityAnimation(e, doc);
                else if(attributeName.equals("transform"))
                    spec = new PointAnimation(e, doc);
                else if(attributeName.equals("fill") || attributeName.equals("stroke"))
                    spec = new ColorAnimation2(e, doc);
                else if(attributeName.equals("width") ||
                        attributeName.equals("height") ||
                        attributeName.equals("x") ||
                        attributeName.equals("y") ||
                        attributeName.equals("cx") ||
                        attributeName.equals("cy") ||
                        attributeName.equals("currentChild"))
                    spec = new AnimateValues(e, doc);
                else {
                    doc.reportInvalidAttribute(tagName, id, "attributeName", attributeName);
                    return null;
                }
            break;
            case 34:
                spec = new DiscardElement(e, doc);
            break;
            case 33:
                spec = new SoundElement(e, doc);
            break;
            case 5:
            case 36:
                spec = new SetAnimation(e, doc);
            break;
            default:
                throw new IllegalArgumentException("unknown element type: " + tagName);
        }
        // Repeat count and key times are set here, before any createNode call, because subclass
        // value parsing reads keyTimes; the spec types whose overrides are empty skip both steps.
        spec.parseRepeatCount();
        spec.computeKeyTimes();
        return spec;
    }

    public void computeKeyTimes() {
        boolean needEndPoint = true;
        if(fill != null && fill.toLowerCase().equals("freeze")) needEndPoint = false;
        boolean valid  = true;
        // A dur that fails to parse is reported and leaves a duration of 1.
        int duration = 1;
        try {
            duration = ClockParser.parseClock(element,"dur");
        } catch (AttributeException ae) {
            document.reportInvalidAttribute(tagName, id, ae);
            duration = 1;
        }
        String times = AttributeUtils.getAttributeOrDefault(element, "keyTimes", null);
        if(times != null){
            StringTokenizer st = new StringTokenizer(times,";");
            // One slot per listed time plus the end point. For dur 2000 and keyTimes "0;0.5;1"
            // without freeze the result is {0, 1000, 2000, 2001}.
            keyTimes = new int[st.countTokens()+ (needEndPoint ? 1 : 0)];
            float val,last = -1;
            for(int i=0; i < keyTimes.length - (needEndPoint ? 1 : 0) ; i++){
                try {
                    val = Float.parseFloat(st.nextToken());
                } catch (NumberFormatException nfe) {
                    // A key time that is no number is reported below and repeats the one before.
                    valid = false;
                    val = Math.max(last, 0);
                }
                // A time that is out of order or outside 0 to 1 only marks the list invalid; it is
                // still stored, nudged up by 0.00001 when below 1.
                if(val < last || val < 0 || val > 1){
                    valid = false;
                    if(val < 1)
                        val = val + 0.00001f;
                }
                // The last listed time must be exactly 1.
                if(i == keyTimes.length - (needEndPoint ? 1 : 0) - 1){
                    if(val != 1)
                        valid = false;
                }
                keyTimes[i] = Math.round(val * duration);
                last = val;
            }
            // At least two times and a first time of 0 are also required; however many problems
            // there are, the whole attribute is reported once.
            if(keyTimes == null ||
               keyTimes.length < 2 ||
               keyTimes[0] != 0)
                valid  = false;

            // The end point lies one unit after the last listed time, so the restored value takes
            // over just after the animation ends.
            if(needEndPoint)
                keyTimes[keyTimes.length-1] = Math.round(last * duration)+1;
            if(! valid)
                document.reportInvalidAttribute(tagName, id,"keyTimes", times);
        } else {
            // Without keyTimes the animation spans 0 to dur, plus the end point at dur+1 when not
            // frozen.
            if(needEndPoint)
                keyTimes = new int[] {0, duration, duration+1};
            else
                keyTimes = new int[] {0, duration};
        }
    }



}
