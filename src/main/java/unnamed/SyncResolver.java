package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fits other transform animations to the timing of a motion animation. The constructor turns the
 * motion's begin times and duration into intervals, and resolve does the same for another
 * animation. For each pair of intervals, resolve copies that animation onto the motion's element,
 * then trims its values to the overlap or holds its last value. Unsupported timing is reported
 * through the converter instead of thrown, and it leaves no intervals.
 */
public class SyncResolver {
    private AnimateMotion motion;
    private ConverterBase reporter;
    private List intervals;
    private PairValue interpolatedPoint;
    private String idOverride;
    private String nameOverride;

    public SyncResolver(AnimateMotion motion, ConverterBase reporter, String idOverride, String nameOverride) {
        this.motion = motion;
        this.reporter = reporter;
        this.idOverride = idOverride;
        this.nameOverride = nameOverride;
        this.intervals = collectIntervals(motion);
        // Several begin times are reported, yet all the intervals are kept and used.
        if (this.intervals != null && this.intervals.size() > 1) {
            this.reporter.reportUnsupportedMotionPathTrigger(resolveName(this.motion), resolveId(this.motion), this.motion.getName(), this.motion.getTarget(), "begin");
        }
    }

    /**
     * Returns null after reporting an unknown duration, an indefinite repeat count or more than
     * one repeat. Otherwise each begin must be a clock time and gives [begin, begin + duration];
     * no begins give an empty list. Reports always name the motion, even when another element is
     * checked.
     */
    private List collectIntervals(AnimateTransform element) {
        List intervals = new ArrayList();
        Iterator triggerIt = element.triggerIterator();
        double duration = element.getSimpleDuration();
        double repeatCount = element.getTiming().getRepeatCount();
        if (Duration.isUnset((float) duration)) {
            this.reporter.reportUnsupportedMotionPathAttribute(resolveName(element), resolveId(element), this.motion.getName(), this.motion.getTarget(), "dur", "indefinite");
            return null;
        } else if (Duration.isZero((float) repeatCount)) {
            this.reporter.reportUnsupportedMotionPathAttribute(resolveName(element), resolveId(element), this.motion.getName(), this.motion.getTarget(), "repeatCount", "indefinite");
            return null;
        } else if (repeatCount > 1.0d) {
            this.reporter.reportUnsupportedMotionPathAttribute(resolveName(element), resolveId(element), this.motion.getName(), this.motion.getTarget(), "repeatCount", Double.toString(repeatCount));
            return null;
        } else {
            while (triggerIt.hasNext()) {
                TimedEvent trigger = (TimedEvent) triggerIt.next();
                if (trigger.getType() != EventType.TIME) {
                    this.reporter.reportUnsupportedMotionPathTrigger(resolveName(element), resolveId(element), this.motion.getName(), this.motion.getTarget(), "begin");
                    return null;
                }
                float begin = trigger.getTime();
                intervals.add(new Interval(begin, begin + duration));
            }
            return intervals;
        }
    }

    private PairValue interpolate(Object[] points, int index, double frac) {
        // Without key times the points are evenly spaced, with point i at i / (n - 1).
        return interpolate(points, index, frac, ((double) index) / ((double) (points.length - 1)), ((double) (index + 1)) / ((double) (points.length - 1)));
    }

    private PairValue interpolate(Object[] points, int index, double frac, double t1, double t2) {
        PairValue leftPt = (PairValue) points[index];
        PairValue rightPt = (PairValue) points[index + 1];
        double leftX = leftPt.getX();
        double leftY = leftPt.getY();
        double rightX = rightPt.getX();
        double rightY = rightPt.getY();
        // Rescales frac to the segment: from (0,0) to (10,4) with t1 0.5, t2 1 and frac 0.75, the
        // local time is 0.5 and the point is (5,2).
        double keyTime = (frac - t1) / (t2 - t1);
        return new PairValue(leftX + (rightX - leftX) * keyTime, leftY + (rightY - leftY) * keyTime);
    }

    private void setSingleBegin(AnimateTransform element, Interval interval) {
        // Triggers are removed from the last one down so the remaining indices stay valid, leaving
        // a single clock begin at the interval's start.
        int i = element.triggerCount() - 1;
        while (i >= 0) {
            element.removeTrigger(i);
            i--;
        }
        element.addTrigger(new TimedEvent((float) interval.getLower(), EventType.TIME));
    }

    /**
     * Clears the shared point, then returns the index of the first point at or after frac, storing
     * an interpolated point when frac lies between two points. With key times it returns -1 and no
     * point when frac is before the first key or past the last.
     */
    private int findSegment(double[] keyTimes, Object[] points, double frac) {
        int segment;
        this.interpolatedPoint = null;
        int segment2 = -1;
        if (keyTimes != null) {
            int i = 0;
            while (true) {
                segment = segment2;
                if (i >= keyTimes.length) {
                    return segment;
                }
                if (keyTimes[i] > frac) {
                    if (i == 0) {
                        return segment;
                    }
                    segment2 = i;
                    this.interpolatedPoint = interpolate(points, i - 1, frac, keyTimes[i - 1], keyTimes[i]);
                    return segment2;
                } else if (keyTimes[i] == frac) {
                    return i;
                } else {
                    segment2 = segment;
                    i++;
                }
            }
        } else {
            // With 5 points and frac 0.875 the position is 3.5, so the point halfway between
            // points 3 and 4 is stored and 4 is returned.
            double value = ((double) (points.length - 1)) * frac;
            segment = (int) value;
            if (value == ((double) segment)) {
                return segment;
            }
            this.interpolatedPoint = interpolate(points, segment, frac);
            return segment + 1;
        }
    }

    private void applyIntersectedRange(AnimateTransform target, Interval targetInterval, Interval triggerInterval) {
        target.setAdditive(true);
        Interval interval = triggerInterval.intersect(targetInterval);
        // When the motion's interval covers the target's, only the begin moves and the values stay
        // as they are.
        if (triggerInterval.getLower() <= targetInterval.getLower() && triggerInterval.getUpper() >= targetInterval.getUpper()) {
            setSingleBegin(target, interval);
            return;
        }
        target.setDuration(interval.getLength());
        double[] keyTimes = target.getKeyTimes();
        Object[] points = target.getValueArray();
        int iStartSeg = 0;
        int iEndSeg = points.length - 1;
        PairValue startPoint = null;
        PairValue endPoint = null;
        double startFrac = 0.0d;
        double endFrac = 1.0d;
        // A motion that starts later cuts the front: the first kept point is the one at or after
        // the start fraction, preceded by an interpolated point when needed.
        if (triggerInterval.getLower() > targetInterval.getLower()) {
            startFrac = (triggerInterval.getLower() - targetInterval.getLower()) / targetInterval.getLength();
            int j = findSegment(keyTimes, points, startFrac);
            if (j != -1) {
                iStartSeg = j;
            }
            startPoint = this.interpolatedPoint;
        }
        if (triggerInterval.getUpper() < targetInterval.getUpper()) {
            endFrac = (triggerInterval.getUpper() - targetInterval.getLower()) / targetInterval.getLength();
            int j2 = findSegment(keyTimes, points, endFrac);
            if (j2 != -1) {
                iEndSeg = j2;
            }
            endPoint = this.interpolatedPoint;
            if (endPoint != null) {
                // An interpolated end point replaces the point after it, so the last kept original
                // point lies before the end fraction.
                iEndSeg--;
            }
        }
        List newPoints = new ArrayList();
        int newNumPts = (iEndSeg - iStartSeg) + 1;
        if (startPoint != null) {
            newNumPts++;
        }
        if (endPoint != null) {
            newNumPts++;
        }
        double[] newKeyTimes = new double[newNumPts];
        int iTime = 0;
        if (startPoint != null) {
            newPoints.add(startPoint);
            newKeyTimes[0] = 0.0d;
            iTime = 1;
        }
        // Kept key times are rescaled to the trimmed span. With 5 evenly spaced points, target
        // [0,8] and motion [2,7], start 0.25 hits point 1 exactly and end 0.875 is interpolated.
        // Points 1 to 3 then get 0, 0.4 and 0.8, and the end point gets 1.
        double range = endFrac - startFrac;
        for (int i = iStartSeg; i <= iEndSeg; i++) {
            double keyTime = 0.0d;
            if (keyTimes == null) {
                keyTime = ((double) i) / ((double) (points.length - 1));
            } else {
                keyTime = keyTimes[i];
            }
            newKeyTimes[(i - iStartSeg) + iTime] = (keyTime - startFrac) / range;
            newPoints.add(points[i]);
        }
        if (endPoint != null) {
            newPoints.add(endPoint);
            newKeyTimes[newKeyTimes.length - 1] = 1.0d;
        }
        target.setValueArray(newPoints.toArray());
        target.setKeyTimes(newKeyTimes);
        setSingleBegin(target, interval);
    }

    public boolean hasIntervals() {
        return this.intervals != null;
    }

    public List resolve(AnimateTransform element) {
        List destIntervals = collectIntervals(element);
        List anims = new ArrayList();
        // No copies are made when either side's timing was unsupported.
        if (destIntervals == null || !hasIntervals()) {
            return anims;
        }
        if (destIntervals.size() > 1) {
            this.reporter.reportUnsupportedMotionPathTriggers(resolveName(element), resolveId(element), this.motion.getName(), this.motion.getTarget(), "begin");
        }
        for (Interval triggerInterval : (List<Interval>) this.intervals) {
            for (Interval destInterval : (List<Interval>) destIntervals) {
                AnimateTransform clone = (AnimateTransform) element.copy(null);
                clone.setElement(this.motion.getElement());
                // A target interval that starts before the motion's without overlapping it yields
                // a copy only when the target freezes; otherwise the pair adds nothing.
                if (destInterval.overlaps(triggerInterval)) {
                    applyIntersectedRange(clone, destInterval, triggerInterval);
                    anims.add(clone);
                } else if (destInterval.getLower() < triggerInterval.getLower() && element.isFillFreeze()) {
                    applyPartial(clone, destInterval, triggerInterval);
                    anims.add(clone);
                }
            }
        }
        return anims;
    }

    /**
     * Holds the target's last value, as two equal points, for the motion's whole interval, with
     * the motion's freeze setting.
     */
    private void applyPartial(AnimateTransform target, Interval targetInterval, Interval triggerInterval) {
        target.setAdditive(true);
        target.setFillFreeze(this.motion.isFillFreeze());
        setSingleBegin(target, triggerInterval);
        target.setDuration(triggerInterval.getLength());
        Object[] values = target.getValueArray();
        PairValue finalValue = (PairValue) values[values.length - 1];
        target.setKeyTimes(new double[]{0.0d, 1.0d});
        target.setValueArray(new Object[]{finalValue, finalValue});
    }

    /**
     * The id override, when given, replaces the element name in reports, and resolveName does the
     * same for the tag name.
     */
    private String resolveId(AnimateTransform targetElement) {
        return this.idOverride != null ? this.idOverride : targetElement.getName();
    }

    private String resolveName(AnimateTransform targetElement) {
        return this.nameOverride != null ? this.nameOverride : targetElement.getTagName();
    }
}
