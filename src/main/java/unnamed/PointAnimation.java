/*
 * Builds a list of integer translation points from the values, from/to, from/by or to attributes
 * and moves a target shape along them with two keyframe animations, one for x and one for y.
 * Unless fill is freeze, a last point read from the target's transform attribute is appended so
 * the shape returns there after the end. createNode parses the points, shifts them by the start of
 * the target's shape when the target is not a PathElement, and attaches both animations to the
 * shape's path. Bad points are reported and replaced by (0,0).
 */
package unnamed;

import java.awt.Point;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

public class PointAnimation extends AnimationElement2 {
    /**
     * One point per key time; createNode splits it into the x and y value arrays that go with
     * keyTimes.
     */
    private Point[] points;

    public PointAnimation(Element element, ConverterBase document) {
        super(element, document);
    }

    private void parseValues() {
        boolean needEndPoint = true;
        String from    = AttributeUtils.getAttributeOrDefault(element, "from",null);
        String to      = AttributeUtils.getAttributeOrDefault(element, "to", null);
        String by      = AttributeUtils.getAttributeOrDefault(element, "by", null);
        String vals    = AttributeUtils.getAttributeOrDefault(element, "values", null);
          String fill    = AttributeUtils.getAttributeOrDefault(element, "fill", null);
          String accum   = AttributeUtils.getAttributeOrDefault(element, "accumulate",null);
        // accumulate=sum is reported as unsupported and otherwise ignored.
        if(accum != null && accum.equals("sum")) document.reportUnsupportedAttribute(tagName, id, "accumulate");

        Point initial              = new Point(0,0);

          // When frozen no restore point is needed, so the target's transform is not read and
          // initial stays (0,0).
          if(fill != null && fill.toLowerCase().equals("freeze"))
            needEndPoint = false;
          else {
            initial = resolveTransform(element, document);
        }

        if(vals != null) {
            StringTokenizer st = new StringTokenizer(vals, ";");
            points = new Point[st.countTokens() + (needEndPoint ? 1 : 0) ];
            String curr;
            for (int i = 0; i < points.length-(needEndPoint ? 1 : 0) ; i++) {
                curr = st.nextToken();
                try {
                    points[i] = parsePoint(curr);
                } catch (AttributeException ae) {
                    points[i]= new Point(0,0);
                    document.reportInvalidAttribute(tagName, id, ae);
                }
            }
            if(needEndPoint) {
                points[points.length-1] = resolveTransform(element, document);
            }
            return;
        }
        if(from != null && to != null){
            Point from_p = new Point(0, 0);
            Point to_p   = new Point(0, 0);
            // One AttributeException is reported for whichever point fails; a point that did not
            // parse stays (0,0), and to is not parsed at all when from fails.
            try {
                from_p = parsePoint(from);
                to_p   = parsePoint(to);
            } catch (AttributeException ae) {
                document.reportInvalidAttribute(tagName, id, ae);
            }
            if(needEndPoint)
                points = new Point[]{from_p, to_p, initial};
            else
                points = new Point[]{from_p, to_p};
            return;
        }
        if(from != null && by != null){
            // Points are from + i*by. With from "10,5", by "2,0" and four slots when not frozen,
            // the entries are (10,5), (12,5), (14,5) and then the initial point.
            int keyLength = 2;
            if(keyTimes != null)
                keyLength = keyTimes.length + (needEndPoint ? 1 : 0);
            Point from_p = null;
            Point by_p   = null;
            try {
                from_p = parsePoint(from);
                by_p   = parsePoint(by);
            } catch (AttributeException ae) {
                from_p = new Point(0, 0);
                by_p = new Point(0, 0);
                document.reportInvalidAttribute(tagName, id, ae);
            }
            points = new Point[keyLength];
            for (int i = 0; i < points.length-(needEndPoint ? 1 : 0) ; i++) {
                points[i] = new Point(from_p.x + i*(by_p.x), from_p.y + i*(by_p.y));
            }
            if(needEndPoint) {
             points[keyLength-1] = new Point(initial.x, initial.y);
            }
            return;
        }
        // With to alone the point is read by ClockParser from the element's to attribute, and the
        // animation moves from the initial point to it.
        if(to != null) {
            Point to_p  = new Point(0, 0);
            try {
                to_p = ClockParser.parseElementPoint(element, "to");
            } catch (Exception ex) {
                document.reportInvalidAttribute(tagName, id, "to", to);
            }
            if(needEndPoint)
                points = new Point[]{initial, to_p, initial};
            else
                points = new Point[]{initial, to_p};
            return;
        }
        // Both branches report missing values.
        if(from != null && to == null && by == null) {
            document.reportMissingAttribute(tagName, id,"values");
        } else document.reportMissingAttribute(tagName, id,"values");
    }

    /**
     * Parses the points and, when a target is given, builds x and y keyframe animations on this
     * spec's key times with its repeat count and calc mode. The target must be a TargetAnimation
     * whose resolve() gives a ShapeElement; a null target yields an empty container.
     */
    public TimingNode createNode(AnimationElement target) {
        this.parseValues();
        TargetAnimation targetNode  = (TargetAnimation)target;
        SimpleContainer c = new SimpleContainer();

        if(target != null) {
            Object t      = target.resolve();
            int offX = 0, offY = 0;
            // For shapes other than PathElement the path's start point is added to every
            // coordinate, e.g. start (50,20) and point (10,5) give (60,25).
            if(!(t instanceof PathElement)) {
                PathData targetPath = ((ShapeElement)t).getShape();
                offX = targetPath.getStartX();
                offY = targetPath.getStartY();
            }

            double[] val_x = extractCoordinates(points, (byte) 1);
            double[] val_y = extractCoordinates(points, (byte) 2);
           for(int i=0;i<val_x.length; i++) val_x[i] += offX;
           for(int i=0;i<val_y.length; i++) val_y[i] += offY;

            KeyframeAnimation animX =
                new KeyframeAnimation (keyTimes, val_x);

            KeyframeAnimation animY =
                new KeyframeAnimation (keyTimes, val_y);

            animX.setRepeatCount(super.repeatCount);
            animY.setRepeatCount(super.repeatCount);

            byte calcMode = this.parseCalcMode();
            animX.setCalcMode(calcMode);
            animY.setCalcMode(calcMode);

            this.attachTargets(target, animX, animY);
            
            c.addChild(animX);
            c.addChild(animY);

        }
        return c;
    }

    /**
     * Same mapping as in the color animation: linear gives 20, discrete gives 10, anything else is
     * reported and kept linear.
     */
    private byte parseCalcMode(){
        byte resultCalcMode = 20;

        String calcModeStr =
            AttributeUtils.getAttributeOrDefault(element, "calcMode","linear");
        if(calcModeStr.equals("linear")) {
            resultCalcMode = 20;
        } else if(calcModeStr.equals("discrete")) {
            resultCalcMode = 10;
        } else document.reportInvalidAttribute(tagName, id,"calcMode", calcModeStr);
        return resultCalcMode;
    }


    // typeCode 1 selects x, 2 selects y
    private double[] extractCoordinates(Point[] pts, byte typeCode) {
        // Any other type code leaves every entry at 0.
        double[] result = new double[pts.length];
        for (int i = 0; i < result.length; i++ ){
            if(typeCode == 1) {
                result[i] = pts[i].x;
            } else if(typeCode == 2) {
                result[i] = pts[i].y;
            }
        }
        return result;
    }

    /**
     * Reads the translation from the transform attribute of the animation's parent, or of the
     * shape named by a #name href; any failure is swallowed and gives (0,0).
     */
    private Point resolveTransform(Element el, ConverterBase doc){
        Point result = new Point(0,0);
        String href = el.getAttribute("xlink:href");
        if(href.equals("")){
            try {
                result = ClockParser.parseElementPoint((Element)el.getParentNode(), "transform");
            } catch(Exception ex) {
            }
        } else if(href.startsWith("#")) {
            ShapeElement se = doc.getBmByName(href.substring(1));
            try {
                result = ClockParser.parseElementPoint(se.getElement(),"transform");
            } catch(Exception ex) { }
        }
        return result;
    }

    private void attachTargets(AnimationElement target,
                               KeyframeAnimation x,
                               KeyframeAnimation y) {
        ShapeElement shape = (ShapeElement) target.resolve();
        PathData targetPath  = shape.getShape();
        // The x and y animations are bound to the same path, each with its own opcode.
        x.addEntry(targetPath, Opcode.CODE_10);
        y.addEntry(targetPath, Opcode.CODE_11);
    }

    private static Point parsePoint(String s) throws AttributeException {
        return parsePointAttr(s, "transform");
    }

    /**
     * Reads up to two numbers separated by commas or spaces, rounded to ints; a missing second
     * number leaves y at 0 and a blank string is invalid.
     */
    private static Point parsePointAttr(String s, String attr) throws AttributeException {
        Point p          = null;
        // Commas and spaces both separate numbers, so "3.6, -2.4" gives (4,-2); tokens after the
        // second are ignored.
        StringTokenizer st = new StringTokenizer(s,", ");
        String tok;
        if(st.hasMoreTokens()) {
            p  = new Point(0,0);
            tok = st.nextToken();
            try {
               p.x = Math.round(Float.parseFloat(tok));
            }catch (NumberFormatException e) {
               throw new AttributeException(e.getMessage(), attr, tok);
            }
            if(st.hasMoreTokens()) {
                tok = st.nextToken();
                try {
                    p.y = Math.round(Float.parseFloat(tok));
                }catch (NumberFormatException e) {
                    throw new AttributeException(e.getMessage(), attr, tok);
                }
            }
        }
        if(p == null)
            throw new AttributeException("no number in point", attr, s);
        return p;
    }
}
