/*
 * Builds SVG path text for rounded rectangles and turns a seq timing container into chained
 * animations. buildSequence makes a hidden rect and a ghost width animation that stands for the
 * whole seq. It links each child to the one before by begin and end triggers, converts nested seqs
 * by recursion, clips children to the seq's own duration and pads with a pause. Then it sets the
 * ghost's length, moves all children into the animation container and returns the ghost.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SvgBuilder {
    /**
     * The corner radii are capped at half the box size; with height 10, width 20, radiusX 15 and
     * radiusY 3, rx is 10 and ry is 3.
     */
    public static String roundRectPath(float height, float width, float x, float y, float radiusX, float radiusY) {
        float rx = Math.min(radiusX, width / 2.0f);
        float ry = Math.min(radiusY, height / 2.0f);
        float xLeft = x + rx;
        float xRight = (x + width) - rx;
        float xRightEnd = x + width;
        float yTop = y + ry;
        float yBottom = (y + height) - ry;
        float yBottomEnd = y + height;
        // The path starts on the top edge just right of the left corner and runs clockwise, each
        // corner a quarter arc with sweep flag 1, and ends where it began; floats print with a
        // decimal, as in M 10.0,0.0.
        return "M " + xLeft + "," + y + " H " + xRight + " A " + rx + "," + ry + ",0,0,1," + xRightEnd + "," + yTop + " V " + yBottom + " A " + rx + "," + ry + ",0,0,1," + xRight + "," + yBottomEnd + " H " + xLeft + " A " + rx + "," + ry + ",0,0,1," + x + "," + yBottom + " V " + yTop + " A " + rx + "," + ry + ",0,0,1," + xLeft + "," + y;
    }

    public static TimedBehavior buildSequence(SequenceAnimation seq, ElementContainer timingContainer, ElementContainer animationContainer, boolean isRecurring, XFormsModel model) throws MessageParseException {
        Behavior prev = null;
        Behavior firstChild = null;
        float firstOffset = 0.0f;
        float remaining = seq.getTiming().getSimpleDuration();
        float repeatCount = seq.getTiming().getRepeatCount();
        // Counts above 100 are rejected; exactly 100 is allowed.
        if (repeatCount > 100.0f) {
            throw new MessageParseException("invalid_attribute_exceeds_max", new Object[]{"repeatCount", seq.getTagName(), ConverterBase.nullToUnnamed(seq.getName()), new Integer(100)});
        }
        // The seq repeats when its parent does, when it repeats more than once, or when it has its
        // own duration; this flag is passed on to nested seqs.
        boolean recurring = isRecurring || (repeatCount > 1.0f && Duration.isNonZero(repeatCount)) || Duration.isSet(remaining);
        float seqDuration = 0.0f;
        float childRemaining = remaining;
        // The ghost animates a new hidden rect added to the timing container; the ghost itself is
        // returned, not added here.
        TimingElement timing = ElementFactory.createRect(null);
        timingContainer.addChild(timing);
        TimedBehavior ghost = ElementFactory.createSeqAnimation(seq.getName(), seq.getTiming(), timing);
        ghost.setRestartMode(RestartMode.whenNotActive);
        // With no begin value the ghost starts at time 0; a single begin value is carried over,
        // and more than one is refused.
        if (seq.triggerCount() == 0) {
            ghost.addTrigger(new TimedEvent(0.0f, EventType.TIME));
        } else if (seq.triggerCount() == 1) {
            ghost.addTrigger(seq.getTrigger(0));
        } else {
            throw new RuntimeException("<seq> may only have one value specified for begin");
        }
        // An empty seq lasts its own duration.
        if (seq.getChildCount() == 0) {
            seqDuration = remaining;
        }
        // Children are copied to a list first because nested seqs are swapped out of seq while the
        // loop runs.
        Iterator it = toList(seq.childIterator()).iterator();
        while (it.hasNext()) {
            Behavior child = (Behavior) it.next();
            if (child instanceof SequenceAnimation) {
                SequenceAnimation seqChild = (SequenceAnimation) child;
                if (Duration.isZero(seqChild.getTiming().getRepeatCount())) {
                    throw new MessageParseException("invalid_child_attribute_value", new Object[]{"indefinite", "repeatCount", seqChild.getTagName(), ConverterBase.nullToUnnamed(seqChild.getName()), seq.getTagName(), ConverterBase.nullToUnnamed(seq.getName())});
                }
                // The nested ghost replaces the nested seq and is registered with the model. It
                // holds exactly one begin trigger, so getBeginOffset reads that trigger as this
                // child's offset.
                Behavior nestedGhost = buildSequence(seqChild, timingContainer, animationContainer, recurring, model);
                seq.removeChild(seqChild);
                seq.addChild(nestedGhost);
                model.registerBehavior(nestedGhost);
                child = nestedGhost;
            }
            float beginOffsetValue = getBeginOffset(seq, child);
            float offset = Duration.min(beginOffsetValue, childRemaining);
            if (prev == null) {
                // The first child starts offset after the ghost begins; each later child starts
                // offset after the element before it ends.
                child.addTrigger(new ElementRef(ghost, EventType.BEGIN, offset));
                firstChild = child;
                firstOffset = offset;
            } else {
                child.addTrigger(new ElementRef(prev, EventType.END, offset));
            }
            childRemaining = Duration.subtract(childRemaining, offset);
            float offsetDuration = Duration.add(seqDuration, offset);
            float childDuration = child.getDuration();
            // A child duration equal to the 3.6E07 fallback given to ghosts below counts as unset.
            if (childDuration == 3.6E07f) {
                childDuration = Duration.unsetValue();
            }
            // A child with a known length that overruns the time left gets an end trigger at that
            // time. For a seq with dur 10: child A begins at 2 and lasts 3, leaving 5. Child B
            // begins 1 after A and lasts 6, so it is cut to 4 and the seq comes to 10.
            if ((child instanceof TimedBehavior) && Duration.isSet(childDuration)) {
                TimedBehavior tb = (TimedBehavior) child;
                float clippedDuration = childDuration;
                if (Duration.isEarlier(childRemaining, childDuration)) {
                    tb.addEndTrigger(new ElementRef(tb, EventType.BEGIN, childRemaining));
                    clippedDuration = childRemaining;
                }
                childRemaining = Duration.subtract(childRemaining, clippedDuration);
                seqDuration = Duration.add(offsetDuration, clippedDuration);
            } else {
                // An unknown child length makes the seq length unknown, which is an error when the
                // seq has its own duration.
                seqDuration = Duration.unsetValue();
                if (Duration.isSet(remaining)) {
                    throw new MessageParseException("seq_child_duration_indefinite", new Object[]{ConverterBase.nullToUnnamed(seq.getName())});
                }
            }
            // Time left after the last child is filled by a pause on a new hidden rect, started
            // when that child ends; with dur 10 and one child lasting 4, the pause lasts 6.
            if (!it.hasNext() && Duration.isSet(childRemaining) && childRemaining > 0.0f) {
                TimingElement pauseTimingElement = ElementFactory.createRect(null);
                Behavior pause = ElementFactory.createSeqAnimation(null, new Duration(childRemaining, 1.0f, Duration.indefiniteValue()), pauseTimingElement);
                timingContainer.addChild(pauseTimingElement);
                animationContainer.addChild(pause);
                pause.addTrigger(new ElementRef(child, EventType.END, 0.0f));
                seqDuration = Duration.add(seqDuration, childRemaining);
                childRemaining = 0.0f;
                prev = pause;
            } else {
                prev = child;
            }
        }
        float repeats = seq.getTiming().getRepeatCount();
        // Without recurrence the seq ends with its last child, if it has one; zero repeats make it
        // restart itself when it ends.
        if (!recurring) {
            if (prev != null) {
                ghost.addEndTrigger(new ElementRef(prev, EventType.END, 0.0f));
            }
            if (Duration.isZero(repeats)) {
                ghost.addTrigger(new ElementRef(ghost, EventType.END, 0.0f));
            }
        } else if (Duration.isUnset(seqDuration)) {
            throw new MessageParseException("seq_child_duration_indefinite", new Object[]{ConverterBase.nullToUnnamed(seq.getName())});
        } else {
            if (firstChild != null) {
                // The first child gets one repeat trigger per extra pass, tied to the ghost and
                // the first offset; a repeat count of 3 gives passes 1 and 2, and 2.5 does too.
                for (int i = 1; i < repeats; i++) {
                    firstChild.addTrigger(new RepeatTiming(ghost, firstOffset, i));
                }
            }
        }
        if (Duration.isSet(seqDuration)) {
            ghost.setTiming(Duration.withSimpleDuration(ghost.getTiming(), seqDuration));
        } else {
            ghost.setTiming(Duration.withSimpleDuration(ghost.getTiming(), 3.6E07f));
        }
        // Children leave seq from the front, keeping their order, and end up in the animation
        // container.
        while (seq.hasChildren()) {
            TimingElement child = seq.getChild(0);
            seq.removeChildAt(0);
            animationContainer.addChild(child);
        }
        return ghost;
    }

    private static List toList(Iterator it) {
        List list = new Vector();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * Reads a child's begin offset from its single clock value and removes that trigger, so the
     * trigger the seq adds afterwards takes its place. No trigger means 0; a non-clock, repeated
     * or negative begin is an error.
     */
    private static float getBeginOffset(SequenceAnimation seq, Behavior child) throws MessageParseException {
        float beginOffsetValue;
        switch (child.triggerCount()) {
            case 0:
                beginOffsetValue = 0.0f;
                break;
            case 1:
                TimedEvent beginEvent = child.getTrigger(0);
                child.removeTrigger(0);
                if (EventType.TIME.equals(beginEvent.getType())) {
                    beginOffsetValue = beginEvent.getTime();
                    break;
                } else {
                    throw new MessageParseException("child_attribute_non_clock_value", new Object[]{"begin", child.getTagName(), ConverterBase.nullToUnnamed(child.getName()), seq.getTagName(), ConverterBase.nullToUnnamed(seq.getName())});
                }
            default:
                throw new MessageParseException("child_attribute_multiple_values", new Object[]{"begin", child.getTagName(), ConverterBase.nullToUnnamed(child.getName()), seq.getTagName(), ConverterBase.nullToUnnamed(seq.getName())});
        }
        if (beginOffsetValue < 0.0f) {
            throw new MessageParseException("child_attribute_negative", new Object[]{"begin", child.getTagName(), ConverterBase.nullToUnnamed(child.getName()), seq.getTagName(), ConverterBase.nullToUnnamed(seq.getName())});
        }
        return beginOffsetValue;
    }
}
