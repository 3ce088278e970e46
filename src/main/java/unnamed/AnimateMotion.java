/*
 * Moves an element along a path as a translate animation. The base X,Y values come either from a
 * flattened GeneralPath or from from/to/values coordinate lists. computeKeyPoints turns the
 * cumulative path lengths into 0..1 fractions. computePoints then replaces the values and key
 * times so that each keyPoint fraction is reached at its key time, and it records every visited
 * point with flags for key points and direction reversals. computeRotations reads those records to
 * fill a second AnimateMotion with angles, so it only works after computeKeyPoints has run.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AnimateMotion extends AnimateTransform {

    /**
     * Both constructors pass this type to the superclass, so motion is animated as a translation.
     */
    public final static TransformType DEFAULT_TRANSFORM_TYPE = TransformType.TRANSLATE;

    private String target = null;
    private GeneralPath path;
    private String rotateValue = ""; //"0", "auto", or "auto-reverse".
    /**
     * Stays -1 until parseRotate stores a numeric rotate; "auto", "auto-reverse" or null leave it
     * unchanged.
     */
    private double rotateAngle = -1;
    /**
     * Fractions of total path length, from 0 to 1, one per key time; null until parsed or set, or
     * until computeKeyPoints fills it in.
     */
    private double[] keyPoints = null;
    private double[] pathDistances; //distance to each point on path
    private double[] pathSamples; //approximate distance to each virtual point on path
    /**
     * Tolerance under which two path fractions count as equal in computePoints.
     */
    private static double EPSILON = 1e-12;
    private List points; //every path value visited while computing points
    private List keyPointFlags; //true if keyPoint defined for that point
    private List reverseFlags; //true if path changes direction for a point

    public AnimateMotion(String id, String elementName, Duration duration,
                         String attribute, boolean fillFreeze, boolean additive, boolean accumulate, TimingElement element, CalcMode mode) {
        super(id, elementName, DEFAULT_TRANSFORM_TYPE, duration, attribute, fillFreeze, additive, accumulate, element, mode);
        path = null;
    }

    public AnimateMotion(String id, String elementName, Duration duration,
                         String attribute, boolean fillFreeze, boolean additive, boolean accumulate,
                         String elementId, CalcMode mode) {
        super(id, elementName, DEFAULT_TRANSFORM_TYPE, duration, attribute, fillFreeze, additive, accumulate, elementId, mode);
        path = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies the path, the arrays and the lists so that a later computeKeyPoints on the clone
        // leaves the original's data alone; the copied lists still hold the same element objects.
        AnimateMotion obj = (AnimateMotion)super.clone();
       if (path != null)
           obj.path = (GeneralPath)path.clone();
        if (keyPoints !=null)
            obj.keyPoints = keyPoints.clone();
        if (pathDistances != null)
            obj.pathDistances = pathDistances.clone();
        if (pathSamples != null)
            obj.pathSamples = pathSamples.clone();
        if (points != null)
            obj.points = new ArrayList(points);
        if (keyPointFlags != null)
            obj.keyPointFlags = new ArrayList(keyPointFlags);
        if (reverseFlags != null)
            obj.reverseFlags = new ArrayList(reverseFlags);
        return obj;
    }

    /**
     * A null reference leaves the previous target; a leading '#' is stripped, so "#car" and "car"
     * store the same id.
     */
    public void setTarget(String elementRef)
    {
        if (elementRef == null)
            return;

        if (elementRef.startsWith("#"))
            target = elementRef.substring(1);
        else target = elementRef;
    }

    public String getTarget() {
        return target;
    }

    /**
     * The text is stored before parsing, so it remains even when parsing throws; the wrapped
     * exception reports the attribute "rotate" with the original text.
     */
    public void setRotateValue(String rotate) throws AttributeException {
        rotateValue = rotate;
        try {
            if (rotate != null && !rotate.equals("auto") && !rotate.equals("auto-reverse"))
                parseRotate(rotate);
        } catch (AttributeException ae) {
            throw new AttributeException(ae.getMessage(), "rotate", rotate);
        }
    }

    public String getRotateValue()
    {
        return rotateValue;
    }

    public double getRotateAngle() {
        return rotateAngle;
    }

    /**
     * Angle units are converted to degrees and unitless numbers are taken as they are; any other
     * unit is rejected. rotateAngle is assigned only after a successful parse.
     */
    private void parseRotate(String rotate) throws AttributeException {
        double value = 0.0;

        try {
            CssLength length = CssLength.parse(rotate);
            if (length.isAngle()) {
                value =
                        CssLength.toDegrees(length.getValue(), length.getUnit());
            } else if (length.isUnitless()) {
                value = length.getValue();
            } else {
                throw new AttributeException("The argument given has an unknown unit", "rotate", rotate);
            }
        } catch (NumberFormatException nfe) {
            throw new AttributeException(nfe.getMessage(), "rotate", Double.toString(value));
        } catch (ParseException pe) {
            throw new AttributeException(pe.getMessage(), "rotate", Double.toString(value));
        }
        rotateAngle = value;
    }

    /**
     * Replaces all values with one ROTATE value per entry, each formatted with Double.toString and
     * parsed back; computeRotations loads angles this way, and an empty array leaves no values.
     */
    public void setPointValues(double[] values) throws AttributeException {
        clearValues();
        String val = "";

        try {
            for (int i=0; i < values.length; i++) {
                val = Double.toString(values[i]);
                addValue(AnimValue.parse(TransformType.ROTATE, val));
            }
        } catch (ParseException pe) {
            throw new AttributeException(pe.getMessage(), "rotate", val);
        }
    }

    /**
     * Splits on ';' and requires at least two tokens, each from 0 to 1, e.g. "0;0.5;1" gives {0,
     * 0.5, 1} while "0.5" throws. A null string keeps the old array. The new array replaces
     * keyPoints before validation, so after a throw it holds the new, partly filled array.
     */
    public void parseKeyPoints(String kps) throws AttributeException {
        if (kps == null)
            return;

        StringTokenizer st = new StringTokenizer(kps, ";");
        keyPoints = new double[st.countTokens()];

        if (keyPoints.length < 2)
            throw new AttributeException("keyPoints must have at least 2 key points", "keyPoints", kps);

        double dval;
        int i = 0;
        while (st.hasMoreTokens()) {
            try {
                dval = Double.parseDouble(st.nextToken());
                keyPoints[i] = dval;
                if (dval < 0.0 || dval > 1.0)
                    throw new AttributeException("key points must be between 0 and 1, inclusive", "keyPoints", kps);
            } catch (NumberFormatException nfe) {
                throw new AttributeException("invalid key points", "keyPoints", kps);
            }
            i++;
        }
    }

    public void setKeyPoints(double[] values) {
        // Stores the caller's array itself; computeKeyPoints reads it and may replace it.
        keyPoints = values;
    }

    @Override
    public void setTo(String val) throws AttributeException {
        throw new AttributeException("to is not supported with animateMotion", "to", val);
    }

    @Override
    public void setBy(String val) throws AttributeException {
        throw new AttributeException("by is not supported with animateMotion", "by", val);
    }

    /**
     * validateCoordinates either returns true or throws, so the && only runs the two checks in
     * order before delegating.
     */
    @Override
    public void addFromBy(String valFrom, String valBy) throws AttributeException {
        if (validateCoordinates(valFrom, "from") &&
                validateCoordinates(valBy, "by"))
            super.addFromBy(valFrom, valBy);
    }

    @Override
    public void parseValues(String values) throws AttributeException {
        if (validateCoordinates(values, "values"))
            super.parseValues(values);
    }

    @Override
    public void setFromTo(String beginValue, String endValue) throws AttributeException {
        if (validateCoordinates(beginValue, "from") &&
                validateCoordinates(endValue, "to"))
            super.setFromTo(beginValue, endValue);
    }

    public boolean hasKeyTimesMismatch() {
        // True only when both keyTimes and keyPoints exist with different counts, e.g. three key
        // times against two key points.
        return (getKeyTimes() != null) && (keyPoints != null) && (getKeyTimeCount() != keyPoints.length);
    }

    /* Ensures animateMotion policies are followed. */
    public void computeKeyPoints() throws AttributeMismatchException {
        if (hasKeyTimesMismatch())
            throw new AttributeMismatchException("Number of keyTimes does not match number of values", "keyTimes", "", "keyPoints", "");

        //compute path data and assign values
        computeDistances();
        computeSamples();
        // With no key times in modes other than discrete and linear, missing keyPoints default to
        // {0, 1} with key times {0, 1}.
        if (getKeyTimes() == null) {
            if (getMode() != CalcMode.DISCRETE && getMode() != CalcMode.LINEAR) {
                if (keyPoints == null) {
                    setKeyTimes(new double[] {0.0, 1.0});
                    keyPoints = new double[]{0.0, 1.0};
                    computePoints(); //evaluate path
                } else {
                    // The evenly spaced key times only let computePoints run; the distances over
                    // the values it produced then become the key times, so time is proportional to
                    // distance travelled.
                    setKeyTimes(evenlySpaced(keyPoints.length));
                    computePoints(); //evaluate path
                    //using the new points, determine actual keyTime values
                    computeDistances();
                    setKeyTimes(pathDistances);
                }
            } else {  //calcMode is discrete or linear
                // Missing keyPoints default to every sampled vertex, as fractions of path length.
                if (keyPoints == null)
                    keyPoints = pathSamples;

                // Discrete mode repeats the last key point, e.g. {0, 0.5, 1} becomes {0, 0.5, 1,
                // 1} with key times 0, 1/3, 2/3, 1.
                if (getMode() == CalcMode.DISCRETE) {
                    //repeat the last key point
                    double[] temp = keyPoints;
                    keyPoints = new double[temp.length + 1];
                    System.arraycopy(temp, 0, keyPoints, 0, temp.length);
                    keyPoints[keyPoints.length - 1] = //copy last value
                            keyPoints[keyPoints.length - 2];
                }

                //so keyPoints represents actual path positions that we want
                setKeyTimes(evenlySpaced(keyPoints.length));
                computePoints(); //Then we create points on this line.
            }
        } else { //keyTimes were given
            if (keyPoints == null) {
                // Given key times without keyPoints must match the number of samples;
                // checkKeyTimes throws otherwise.
                keyPoints = pathSamples;
                checkKeyTimes(); //throw an exception if keyTimes and pathSamples don't match
            }
            computePoints(); //create points on the given keyPoints line.
        }

        // Paced timing is already built into the key times by now, so linear interpolation over
        // them gives the paced motion.
        if (getMode() == CalcMode.PACED)
            setMode(CalcMode.LINEAR);
    }

    private void checkKeyTimes() throws AttributeMismatchException
    {
        // The related attribute in the exception is "values" when no path was set, else "path".
        if (keyPoints.length != getKeyTimeCount()) {
            //set relatedAttribute to "path" or "values" as to which takes precedence
            if (path == null)
                throw new AttributeMismatchException("Number of keyTimes does not match number of values", "keyTimes", "", "values", "");
            else
                throw new AttributeMismatchException("Number of keyTimes does not match number of values", "keyTimes", "", "path", "");
        }
    }

    //Returns an array of length len filled with the values 0 through 1
    private double[] evenlySpaced(int len) {
        double[] arr = new double[len];
        // A length of 1 gives {0}, which avoids dividing by zero; a length of 0 gives an empty
        // array.
        if (len != 1) {
            for (int i=0; i < len; i++) {
                arr[i] = (double)i/(len - 1); //if 2 vertices, 0 and 1. if three, 0, 1/2, 1.
            }
            return arr;
        }
        arr[0] = 0;
        return arr;
    }

    /**
     * Replaces all values with one TRANSLATE value per flattened point, built from the point's
     * integer coordinates as "x,y" text.
     */
    private void setPoints(Point[] pts) {
        clearValues();
        AnimValue val = null;
        for (int i=0; i < pts.length; i++) {
            try {
                val = AnimValue.parse(TransformType.TRANSLATE, pts[i].x + "," + pts[i].y);
            } catch (ParseException pe){
            }
            addValue(val);
        }
    }

    /**
     * Accumulates the straight-line distance from each value to the previous one, then normalizes,
     * e.g. (0,0), (3,4), (3,10) gives 0, 5, 11 and then 0, 0.4545, 1. Every value must be a
     * PairValue.
     */
    private void computeDistances() {
        Object[] pts = getValueArray(); //cast all as type PairValue
        Point2D pt = new Point2D.Double();
        Point2D prevPt = new Point2D.Double();
        double x = 0;
        double y = 0;
        double dist = 0;
        pathDistances = new double[getValueCount()];

        for (int i=0; i < pts.length; i++) {
            PairValue p = (PairValue)pts[i];

            if (i != 0) //save previous point values
                prevPt.setLocation(x, y);
            x = p.getX();
            y = p.getY();
            // For the first value the previous point is the value itself, so its distance is 0.
            if (i == 0)
                prevPt.setLocation(x, y);
            pt.setLocation(x, y);
            //get distance
            dist +=  pt.distance(prevPt);
            //save
            pathDistances[i] = dist;
        }
        normalize(pathDistances, dist);
    }

    /**
     * pathSamples is a list of corresponding approximate distances along the path.
     * If no path, then samples equal pathDistances.
     */
    private void computeSamples() {
        if (path == null) {
            pathSamples = new double[pathDistances.length];
            System.arraycopy(pathDistances, 0, pathSamples, 0, pathDistances.length);
        } else
            pathSamples = SvgPathUtil.segmentLengths(path, 0.1);

        // Divides by the last sample, so at least one sample is required.
        normalize(pathSamples, pathSamples[pathSamples.length - 1]);
    }


    /**
     * Divides in place by the total. A zero total, as when all points coincide, gives all zeros
     * with the last set to 1, e.g. {0, 0, 0} becomes {0, 0, 1}, so the motion still ends at 1.
     */
    private void normalize(double[] values, double total) {
        for (int i=0; i < values.length; i++) {
            if (total == 0)
                values[i] = 0;
            else
                values[i] = values[i]/total;
        }
        if (total == 0 && values.length > 0)
            values[values.length - 1] = 1.0;
    }

    /**
     * Stores the path and switches to non-cumulative, value-list interpolation before flattening.
     * If the path is empty, the values are already cleared when the exception is thrown.
     */
    public void setPath(GeneralPath gp) throws AttributeException {
        path = gp;
        setCumulative(false);
        setInterpolator(ValueMode.VALUES);
        setPoints(SvgPathUtil.flattenPoints(gp, 0.1));

        if (getValueCount() == 0)
            throw new AttributeException("Cannot animate along empty path.", "path", SvgPathUtil.toPathString(path, 0.1));
    }

    /**
     * A shape without a GeneralPath is ignored; otherwise key points are computed at once, so
     * keyTimes, keyPoints and calcMode must be set before this call.
     */
    public void setMotionPath(PathShape p) throws AttributeException, AttributeMismatchException {
        GeneralPath gp = p.getPath();
        if (gp != null) {
            setPath(gp);
            computeKeyPoints();
        }
    }

    /*
     * keyPoints[i] is a value, between 0 and 1, of where to stop along the path
     * with each index representing a consecutive time interval defined by keyTimes.
     * points collects every path value visited on the way.
     * Only for internal use.
     */
    private void computePoints() {
        // Leaves values and key times unchanged when the counts differ.
        if (getKeyTimes().length != keyPoints.length)
            return;

        ArrayList actualPoints = new ArrayList(); //correspond to keyTimes
        ArrayList actualKeyTimes = new ArrayList(); //correspond to actualPoints
        reverseFlags = new ArrayList();
        points = new ArrayList();
        keyPointFlags = new ArrayList();

        boolean discrete = getMode() == CalcMode.DISCRETE;

        int index = 0; //index over pathDistances
        double currentDistance = 0; //keyTime accumulation
        int incr = 1; //index adjustment; 1 for forward, -1 for backwards
        int frozen = 1; //direction used for the previous point

        for (int k=0; k < keyPoints.length; k++) {
            double point = keyPoints[k]; //current point as a value from 0 to 1
            double prevKeyPoint = (k > 0) ? keyPoints[k - 1] : 0;
            double diff = point - prevKeyPoint; //how far path is advancing.
            double keyTimeDist = 0; //resulting amount added to currentDistance
            if (k > 0)
                keyTimeDist = getKeyTimes()[k] - getKeyTimes()[k-1];
            else keyTimeDist = getKeyTimes()[k];

            // A real change of key point sets the direction from the sign of diff; on a reversal
            // the index steps once in the new direction before the back-up below.
            if (Math.abs(diff) > EPSILON) { //keyPoint changes; not frozen from previous
                frozen = incr;
                incr = (diff > 0) ? 1 : -1;
                if (incr != frozen)
                    index = index + incr;
            }
            // The loop pre-increments, so this backup makes the first index examined the current
            // one.
            index = index - incr; //back up so first increment will be back to index

            boolean done = false;
            while (!done) {
                index = index + incr;
                if (index >= pathDistances.length || index < 0)
                    break;
                double dist = pathDistances[index];
                boolean addPoint = false;
                double offset = point - dist;
                int dir = (offset > 0) ? 1 : -1;
                AnimValue current;

                // Overshoot: the target lies between the previous and the current index, so it is
                // interpolated by dist2/dist1. E.g. distances 0.4 and 0.8 with key point 0.5 give
                // 0.1/0.4 = 0.25 of the segment.
                if (Math.abs(offset) > EPSILON && dir != incr) {
                    //we went too far at this index:
                    //set value between current path index and previous one
                    double dist1 = pathDistances[index] - pathDistances[index - incr];
                    double dist2 = point - pathDistances[index - incr];

                    if (dist1 == 0) {
                        current = (AnimValue)getValue(index);
                    } else {
                        current = interpolate(
                                (PairValue)getValue(index - incr),
                                (PairValue)getValue(index), (dist2/dist1));
                    }
                    currentDistance = getKeyTimes()[k];
                    prevKeyPoint = keyPoints[k];
                    addPoint = true;
                    done = true; //go to next keyPoint
                } else {
                    //not yet past the point
                    current = (AnimValue)getValue(index);
                    if (Math.abs(offset) < EPSILON)
                        currentDistance = getKeyTimes()[k];
                    else currentDistance += keyTimeDist * Math.abs((pathDistances[index] - prevKeyPoint) / diff);
                    prevKeyPoint = pathDistances[index];

                    // Exact hits are always kept. Intermediate vertices are kept only after the
                    // first key point and only outside discrete mode.
                    if (Math.abs(offset) < EPSILON)
                        addPoint = true;
                    else if (k != 0)
                        addPoint = !discrete;
                }

                if (current != null) {
                    if (addPoint) {
                        actualPoints.add(current);
                        actualKeyTimes.add(new Double(currentDistance));
                        keyPointFlags.add(Boolean.TRUE);
                    } else  keyPointFlags.add(Boolean.FALSE);

                    points.add(current);
                    // Only the first point visited after a direction change gets a true reverse
                    // flag.
                    if (incr != frozen) {
                        reverseFlags.add(Boolean.TRUE);
                        frozen = incr;
                    } else reverseFlags.add(Boolean.FALSE);
                }

                // Stops on an exact hit, so the next key point resumes from this index without
                // repeating the point.
                if (Math.abs(offset) < EPSILON) {
                    done = true; //avoid multiple identical points in a row
                }
            }
        }

        // Kept points and their times replace the values and key times, so the value indices no
        // longer match pathDistances until computeDistances runs again.
        clearValues();

        for (Object actualPoint : actualPoints)
            addValue(actualPoint);

        setKeyTimes(new double[actualKeyTimes.size()]);
        for (int i=0; i < actualKeyTimes.size(); i++) {
            getKeyTimes()[i] = ((Double)actualKeyTimes.get(i)).doubleValue();
        }

    }

    //frac is between 0 and 1
    private AnimValue interpolate(PairValue v1, PairValue v2, double frac) {
        double x1 = v1.getX();
        double y1 = v1.getY();
        double x2 = v2.getX();
        double y2 = v2.getY();
        double xdiff = x2 - x1;
        double ydiff = y2 - y1;
        double x = x1 + frac * xdiff;
        double y = y1 + frac * ydiff;

        try {
            return AnimValue.parse(v1.getType(), x + "," + y);
        } catch (ParseException pe) {

        }
        return null;
    }

    /*
     * sets angle values for animRotate, given the path rotation;
     * rotation is an initial rotation angle
     */
    public void computeRotations(int rotation, AnimateMotion animRotate) throws AttributeException {
        Object[] pts = getValueArray(); //pts[i] is a PairValue; these define the path
        Object[] actualPoints = points.toArray(); //coord values visited along the path
        double[] keyTimes = getKeyTimes();
        double[] kt = new double[keyTimes.length * 2 - 2];
        double[] v = new double[pts.length * 2 - 2];
        double angle = 0;

        int tolerance = 7; //number of decimal places accuracy
        // Steps shorter than 1e-7 on both axes count as no movement and keep the previous angle.
        double eps = 1/Math.pow(10, tolerance);

        int keyTimeIndex = 0;
        int rotIndex = 0;
        // A reversal at the first point flips the rotation, e.g. 90 becomes (90+180)%360 = 270.
        if (reverseFlags.get(0) == Boolean.TRUE)
            rotation = (rotation + 180) % 360;

        //get initial direction to set beginning angle
        PairValue val = (PairValue)actualPoints[0];
        double x1 = val.getX();
        double y1 = val.getY();
        double x2 = x1;
        double y2 = y1;

        for (int i=1; i < actualPoints.length; i++) {
            val = (PairValue)actualPoints[i];
            x1 = x2;
            y1 = y2;
            x2 = val.getX();
            y2 = val.getY();
            double ydiff = y2 - y1;
            double xdiff = x2 - x1;
            if (Math.abs(xdiff) > eps || Math.abs(ydiff) > eps) {
                angle = Math.toDegrees(Math.atan2(ydiff, xdiff));
                break;
            }
        }

        val = (PairValue)actualPoints[0];
        x1 = val.getX();
        y1 = val.getY();
        x2 = x1;
        y2 = y1;
        for (int i=1; i < actualPoints.length; i++) {
            val = (PairValue)actualPoints[i];
            x1 = x2;
            y1 = y2;
            x2 = val.getX();
            y2 = val.getY();
            double ydiff = y2 - y1;
            double xdiff = x2 - x1;
            if (Math.abs(xdiff) > eps || Math.abs(ydiff) > eps) //values differ
                angle = Math.toDegrees(Math.atan2(ydiff, xdiff));
            if (angle < 0)
                angle += 360;

            if (reverseFlags.get(i) == Boolean.TRUE)
                rotation = (rotation + 180) % 360;

            //if keyPointFlags.get(i - 1) is true, then do the following to (i-1)'th keyPoint
            if (keyPointFlags.get(i - 1) == Boolean.TRUE) {
                if (keyTimeIndex > 0) {
                        // Holding the previous angle until just before the key time makes the turn
                        // happen at the key point itself; the time is clamped at 0.
                        kt[rotIndex] = keyTimes[keyTimeIndex] - 0.001; //angle to end to
                        if (kt[rotIndex] < 0)
                            kt[rotIndex] = 0;
                        v[rotIndex] = v[rotIndex - 1]; //set angle to rest while turning
                        rotIndex++;

                    kt[rotIndex] = keyTimes[keyTimeIndex]; //this point
                    v[rotIndex] = angle + rotation;
                    rotIndex++;
                } else {
                    v[rotIndex] = angle + rotation;
                    kt[rotIndex] = keyTimes[keyTimeIndex];
                    rotIndex++;
                }
                keyTimeIndex++;
            }
        }

        //put the last point in
        v[rotIndex] = v[rotIndex - 1]; //copy last value
        kt[rotIndex] = 1.0;

        animRotate.setKeyTimes(kt);
        animRotate.setPointValues(v);
    }

    /**
     * Each ';' item must contain a comma, e.g. "10,20;30" throws on "30". The method returns true
     * whenever it returns.
     */
    private static boolean validateCoordinates(String coordinateList, String attName) throws AttributeException {
        StringTokenizer t = new StringTokenizer(coordinateList, ";");
        String[] pairs;
        boolean success = true;

        while (t.hasMoreTokens())
        {
            pairs = t.nextToken().split(",");
            //no, can't use pairs.length != 2 - ,7, results in 2 elements
            if (pairs.length == 1)
                throw new AttributeException("Values should be in X,Y format", attName, pairs[0]);
        }
        return success;
    }

}
