/*
 * Pins the animation and timing rules by compiling small SVG 1.2 documents through EventLog and
 * checking either the printed outcome or the output bytes. Helpers build each body from the fixed
 * rect, path and first animation, then add the one animation under test. run prefixes "ok" or
 * "fail" to the logged events, and clean asserts that a document logs nothing and returns its
 * bytes. Unequal byte arrays show that a value was parsed and written; equal arrays show that two
 * spellings compile the same. The out field carries the last compile's bytes, so a test can also
 * inspect the output of a compile that only warned.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;

/**
 * The rules of the PME 1.2 animation and timing parser, run through the whole compiler.
 */
public class AnimationRulesTest {

    /**
     * The animation target r, with no attributes beyond what it requires.
     */
    private static final String RECT = "<rect id='r' width='5' height='5'/>";
    /**
     * A path for mpath and path-transform tests; fill-rule is given so that ModelRulesTest's
     * missing fill-rule warning is not logged here.
     */
    private static final String PATH = "<path id='p' d='M0 0 L10 10 L20 0' fill-rule='evenodd'/>";
    /**
     * a0 is in every body built by animOf, so a1 can name a0's begin, end and repeat events.
     */
    private static final String A0 = "<animate id='a0' xlink:href='#r' attributeName='x' from='0' to='10' dur='2s'/>";

    /**
     * Null after a compile that produced no output, which run reports as "fail".
     */
    private byte[] out;

    /** Compiles a 1.2 document with this body: "ok" or "fail" (no output), then each event with its data. */
    private String run(String body) throws Exception {
        // A new log per compile keeps events from earlier documents out of this result.
        EventLog log = new EventLog();
        out = log.compile("<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink'"
                + " version='1.2' width='100' height='100'>" + body + "</svg>", new PMEConverterContext());
        // A clean compile reads "ok []"; one bad begin reads "fail
        // [error:invalid_attribute[...]]".
        return (out == null ? "fail " : "ok ") + log.shown();
    }

    private byte[] clean(String body) throws Exception {
        // The body is the assertion message, so a failure shows which document logged something.
        assertEquals(body, "ok []", run(body));
        return out;
    }

    /** Rect r, animation a0 of its x, and an animation a1 of its attribute with these attributes. */
    private static String animOf(String name, String attributes) {
        return RECT + A0 + "<animate id='a1' xlink:href='#r' attributeName='" + name + "' " + attributes + "/>";
    }

    private static String anim(String attributes) {
        return animOf("x", attributes);
    }

    /** a1 animates x from 0 to 1 in 2s, with these further attributes. */
    private static String timed(String attributes) {
        // Gives a1 a complete animation, so the extra attributes alone decide the outcome.
        return anim("from='0' to='1' dur='2s' " + attributes);
    }

    private static String motion(String attributes) {
        return RECT + PATH + "<animateMotion id='m' xlink:href='#r' dur='2s' " + attributes + "/>";
    }

    /** The result of a compile that stops at one invalid_attribute error. */
    private static String invalid(String value, String attribute, String tag, String name) {
        // The data items are the bad value, the attribute, the tag and the element id, in that
        // order.
        return "fail [error:invalid_attribute[" + value + ", " + attribute + ", " + tag + ", " + name + "]]";
    }

    private static String invalid(String value, String attribute) {
        return invalid(value, attribute, "animate", "a1");
    }

    @Test
    public void beginAndEndTakeSemicolonListsOfTimingForms() throws Exception {
        // Output of a1 with no begin; every valid begin must change these bytes, showing the value
        // was written and not dropped.
        byte[] plain = clean(timed(""));
        // Covers signed offsets, a full clock value, syncbase events with offsets and spaces, user
        // events with and without an element, repeat, accessKey with a character or a key name,
        // indefinite, custom, and a semicolon list.
        String[] good = { "2s", "-1s", "+2s", "00:01:02.5", "a0.begin", "a0.end+1s", "a0.begin - 1s", "r.focusin",
            "r.focusout", "r.activate", "focusin", "activate+2s", "a0.repeat(2)", "accessKey(a)", "accessKey(ENTER)",
            "r.accessKey(x)", "indefinite", "custom(foo)", "0s; r.activate; a0.end" };
        for (int i = 0; i < good.length; i++) {
            assertFalse(good[i], Arrays.equals(plain, clean(timed("begin='" + good[i] + "'"))));
        }
        // end only has to compile cleanly; its bytes are not compared.
        clean(timed("end='3s'"));
        clean(timed("end='a0.end; r.activate'"));
        // Rejected: a bad unit, a trailing sign, an unknown event, wallclock, an unknown syncbase
        // event, repeat with a word or a negative count, an unknown key, custom without
        // parentheses or with an element prefix, begin with an argument, and empty list items.
        String[] bad = { "2x", "2s+", "click", "wallclock(10:00:00)", "a0.foo", "a0.repeat(x)", "a0.repeat(-1)",
            "accessKey(FOOBAR)", "accessKey()", "custom", "r.custom(x)", "r.begin(1)", ";", "1s; ;2s" };
        for (int i = 0; i < bad.length; i++) {
            assertEquals(invalid(bad[i], "begin"), run(timed("begin='" + bad[i] + "'")));
        }
        // A bad end is reported under end, not begin.
        assertEquals(invalid("zz", "end"), run(timed("end='zz'")));
    }

    @Test
    public void triggerReferencesMustNameAnElementOfTheRightKind() throws Exception {
        // The missing id is the last datum, whichever trigger form names it.
        String missing = "fail [error:element_not_found[animate, a1, nosuch]]";
        assertEquals(missing, run(timed("begin='nosuch.begin'")));
        assertEquals(missing, run(timed("begin='nosuch.activate'")));
        assertEquals(missing, run(timed("end='nosuch.end'")));
        // an animation has no user events, and a shape has no begin or end: warned, still written
        assertEquals("ok [warning:invalid_visual_reference_id[a0, begin, animate, a1, a0]]",
                run(timed("begin='a0.activate'")));
        // Both reference warnings still produce output, as the "ok" prefix shows.
        assertEquals("ok [warning:invalid_behavior_reference_id[r, begin, animate, a1, r]]",
                run(timed("begin='r.begin'")));
    }

    @Test
    public void keyTimesMustMatchTheValuesStartAtZeroRiseAndEndAtOne() throws Exception {
        // Four values, so keyTimes needs four entries.
        String values = "dur='2s' values='0;5;10;15' keyTimes=";
        clean(anim(values + "'0;0.5;0.7;1'"));
        // Three key times for four values: the error is charged to values, not to keyTimes.
        assertEquals(invalid("0;5;10;15", "values"), run(anim(values + "'0;0.5;1'")));
        // Each list breaks one rule: not starting at 0, not ending at 1, falling, two equal
        // neighbours, a non-number, and too few entries.
        String[] bad = { "0.1;0.5;0.7;1", "0;0.5;0.7;0.9", "0;0.6;0.4;1", "0;0.5;0.5;1", "0;x;0.7;1", "0" };
        for (int i = 0; i < bad.length; i++) {
            assertEquals(invalid(bad[i], "keyTimes"), run(anim(values + "'" + bad[i] + "'")));
        }
        // discrete steps may stop before the end, but not after it
        clean(anim(values + "'0;0.5;0.7;0.9' calcMode='discrete'"));
        // Even in discrete mode a key time of 1.5 is rejected.
        assertEquals(invalid("0;0.5;0.7;1.5", "keyTimes"), run(anim(values + "'0;0.5;0.7;1.5' calcMode='discrete'")));
        // For motion a count mismatch is its own error, naming both attributes with their values.
        assertEquals("fail [error:mismatched_attributes[keyTimes, 0;1, values, 0,0;10,10;20,0, animateMotion, m]]",
                run(motion("values='0,0;10,10;20,0' keyTimes='0;1'")));
        // keyPoints must have as many entries as keyTimes.
        assertEquals("fail [error:mismatched_attributes[keyTimes, 0;0.5;1, keyPoints, 0;1, animateMotion, m]]",
                run(motion("values='0,0;10,10;20,0' keyTimes='0;0.5;1' keyPoints='0;1'")));
        // The counts match here, yet the keyPoints list with 2 in it is rejected.
        assertEquals(invalid("0;2", "keyPoints", "animateMotion", "m"),
                run(motion("values='0,0;10,10;20,0' keyTimes='0;1' keyPoints='0;2'")));
    }

    @Test
    public void calcModeDefaultsToLinearOrPacedAndSplineFallsBackToLinear() throws Exception {
        // These values are 1 and 9 apart, 10 in total, which is why the paced comparison below
        // uses key times 0, 0.1 and 1.
        byte[] linear = clean(anim("dur='2s' values='0;1;10' calcMode='linear'"));
        // Leaving calcMode out gives the same bytes as linear.
        assertArrayEquals(linear, clean(anim("dur='2s' values='0;1;10'")));
        assertEquals("ok [warning:invalid_attribute[spline, calcMode, animate, a1]]",
                run(anim("dur='2s' values='0;1;10' calcMode='spline'")));
        // The spline compile only warned, and its bytes equal the linear ones.
        assertArrayEquals(linear, out);
        // paced spaces the key times by the distance between the values
        assertArrayEquals(clean(anim("dur='2s' values='0;1;10' keyTimes='0;0.1;1'")),
                clean(anim("dur='2s' values='0;1;10' calcMode='paced'")));

        String path = "path='M0 0 L10 10 L20 0' ";
        byte[] motionLinear = clean(motion(path + "calcMode='linear'"));
        // For motion the default is paced, not linear.
        assertArrayEquals(clean(motion(path + "calcMode='paced'")), clean(motion(path)));
        assertEquals("ok [warning:invalid_attribute[spline, calcMode, animateMotion, m]]",
                run(motion(path + "calcMode='spline'")));
        // On motion, spline also warns and falls back to linear.
        assertArrayEquals(motionLinear, out);
    }

    @Test
    public void timingAttributeValues() throws Exception {
        // Without dur, a1 fails with a missing attribute error.
        assertEquals("fail [error:missing_required_attribute[dur, animate, a1]]", run(anim("from='0' to='1'")));
        // Zero, negative and non-clock durations are each rejected.
        String[] badDur = { "0s", "-2s", "abc" };
        for (int i = 0; i < badDur.length; i++) {
            assertEquals(invalid(badDur[i], "dur"), run(anim("from='0' to='1' dur='" + badDur[i] + "'")));
        }
        // dur='indefinite' is accepted.
        clean(anim("from='0' to='1' dur='indefinite'"));
        String[] good = { "repeatCount='3'", "repeatCount='indefinite'", "fill='freeze'",
            "fill='remove'", "additive='replace'", "additive='sum'", "accumulate='none'", "accumulate='sum'",
            "restart='always'", "restart='whenNotActive'", "restart='never'" };
        for (int i = 0; i < good.length; i++) {
            clean(timed(good[i]));
        }
        // Each pair's value is rejected and reported under that pair's attribute.
        String[][] bad = { { "repeatCount", "-2" }, { "repeatCount", "x" }, { "fill", "bogus" },
            { "additive", "bogus" }, { "accumulate", "bogus" } };
        for (int i = 0; i < bad.length; i++) {
            assertEquals(invalid(bad[i][1], bad[i][0]), run(timed(bad[i][0] + "='" + bad[i][1] + "'")));
        }
        // A fractional count only warns, and the document still compiles.
        assertEquals("ok [warning:invalid_attribute[1.5, repeatCount, animate, a1]]", run(timed("repeatCount='1.5'")));
        // repeatDur is warned as unsupported and the document still compiles.
        assertEquals("ok [warning:unsupported_attribute[repeatDur, animate, a1]]", run(timed("repeatDur='5s'")));
        // a zero count means once, and an unknown restart mode is the default one, silently
        byte[] plain = clean(timed(""));
        assertArrayEquals(plain, clean(timed("repeatCount='0'")));
        assertArrayEquals(plain, clean(timed("restart='bogus'")));
        // restart='never' does change the output, so the equal bytes above do not come from
        // restart being ignored.
        assertFalse(Arrays.equals(plain, clean(timed("restart='never'"))));
    }

    @Test
    public void setAnimateColorAndAnimateTransformTargets() throws Exception {
        // Left open after attributeName so each case supplies the target and the rest.
        String set = RECT + "<set id='s' xlink:href='#r' attributeName=";
        clean(set + "'visibility' to='hidden' begin='1s'/>");
        // transform cannot be the target of set.
        assertEquals(invalid("transform", "attributeName", "set", "s"), run(set + "'transform' to='3'/>"));
        // to must parse as a value of the target attribute.
        assertEquals(invalid("abc", "to", "set", "s"), run(set + "'x' to='abc'/>"));
        // set needs by or to; the error names both.
        assertEquals("fail [error:missing_required_attributes_or_2[set, s, by, to]]", run(set + "'x'/>"));
        assertEquals(invalid("bogus", "attributeName"), run(animOf("bogus", "from='0' to='1' dur='2s'")));
        // A values list of one entry is rejected.
        assertEquals(invalid("5", "values"), run(anim("values='5' dur='2s'")));
        assertEquals("ok [warning:invalid_attribute[dx, attributeName, animate, a1]]",
                run(animOf("dx", "values='1;2' dur='1s'")));
        // The dx animation only warned, and its output equals r with a0 alone, so a1 was left out.
        assertArrayEquals(clean(RECT + A0), out);

        String color = RECT + "<animateColor id='c' xlink:href='#r' dur='1s' attributeName=";
        // Named colours and the short hex form are accepted, also inside a values list.
        clean(color + "'fill' from='red' to='#00f'/>");
        clean(color + "'stroke' values='red;blue;#010203'/>");
        // a sum past 255 is clamped
        assertArrayEquals(clean(color + "'fill' from='#c80000' to='#ff0000'/>"),
                clean(color + "'fill' from='#c80000' by='#640000'/>"));
        // animateColor cannot target opacity.
        assertEquals(invalid("opacity", "attributeName", "animateColor", "c"),
                run(color + "'opacity' from='red' to='blue'/>"));
        // Two hex digits are neither the short nor the long form.
        assertEquals(invalid("#12", "to", "animateColor", "c"), run(color + "'fill' from='red' to='#12'/>"));

        String transform = RECT + "<animateTransform id='t' xlink:href='#r' dur='1s' attributeName=";
        // translate is the default type.
        assertArrayEquals(clean(transform + "'transform' from='0 0' to='10 10'/>"),
                clean(transform + "'transform' type='translate' from='0 0' to='10 10'/>"));
        // Four distinct outputs prove that each of the other types is written differently.
        Set outputs = new HashSet();
        String[] types = { "scale", "rotate", "skewX", "skewY" };
        for (int i = 0; i < types.length; i++) {
            outputs.add(Arrays.toString(clean(transform + "'transform' type='" + types[i] + "' from='1' to='2'/>")));
        }
        assertEquals(4, outputs.size());
        // a rotation about a centre and a scale with its own y factor
        clean(transform + "'transform' type='rotate' values='0 5 5;90 5 5' calcMode='paced'/>");
        clean(transform + "'transform' type='scale' values='1 2;2 3' calcMode='paced'/>");
        // matrix is rejected as a type here.
        assertEquals(invalid("matrix", "type", "animateTransform", "t"),
                run(transform + "'transform' type='matrix' from='0' to='3'/>"));
        assertEquals(invalid("a", "from", "animateTransform", "t"),
                run(transform + "'transform' type='skewX' from='a' to='3'/>"));
        // animateTransform must target transform.
        assertEquals(invalid("x", "attributeName", "animateTransform", "t"), run(transform + "'x' from='0' to='3'/>"));
    }

    @Test
    public void animateMotionTakesMpathPathValuesOrFromTo() throws Exception {
        // Baseline for a path given inline; an mpath naming p, whose data is the same, must give
        // identical bytes.
        byte[] path = clean(motion("path='M0 0 L10 10 L20 0'"));
        String mpath = RECT + PATH + "<animateMotion id='m' xlink:href='#r' dur='2s'><mpath";
        assertArrayEquals(path, clean(mpath + " xlink:href='#p'/></animateMotion>"));
        clean(motion("values='0,0;10,10;20,0'"));
        // the close command is a line back to the start, as long as the written one
        assertArrayEquals(clean(motion("calcMode='linear' path='M0 0 L10 0 L10 10 L0 0'")),
                clean(motion("calcMode='linear' path='M0 0 L10 0 L10 10 z'")));
        clean(motion("from='0,0' to='10,10'"));
        // Seeded with the unrotated output, so four entries show that each rotate value differs
        // from no rotation and from each other.
        Set outputs = new HashSet(Arrays.asList(new String[] { Arrays.toString(path) }));
        String[] rotations = { "auto", "auto-reverse", "45" };
        for (int i = 0; i < rotations.length; i++) {
            outputs.add(Arrays.toString(clean(motion("path='M0 0 L10 10 L20 0' rotate='" + rotations[i] + "'"))));
        }
        assertEquals(4, outputs.size());
        assertEquals(invalid("abc", "rotate", "animateMotion", "m"), run(motion("path='M0 0 L10 10' rotate='abc'")));
        assertEquals(invalid("X0 0", "path", "animateMotion", "m"), run(motion("path='X0 0'")));
        // Without path, values, mpath or from and to, the error asks for by or to.
        assertEquals("fail [error:missing_required_attributes_or_2[animateMotion, m, by, to]]", run(motion("")));
        // An mpath without href reports the value as "null", with "$unnamed$" in place of its
        // missing id.
        assertEquals(invalid("null", "xlink:href", "mpath", "$unnamed$"), run(mpath + "/></animateMotion>"));
        // An mpath must point to a path; the error names the tag it found and the one required.
        assertEquals("fail [error:invalid_mpath[m, rect, r, path]]", run(mpath + " xlink:href='#r'/></animateMotion>"));
        assertEquals("fail [error:element_not_found[animateMotion, m, zz]]",
                run(mpath + " xlink:href='#zz'/></animateMotion>"));
    }

    @Test
    public void seqChildrenMustBeRemovableClockTimedAnimations() throws Exception {
        String seq = RECT + "<seq id='q'";
        String child = "<animate id='a1' xlink:href='#r' attributeName='x' from='0' to='10' dur='1s' ";
        String removable = child + "fill='remove'/></seq>";
        // Two children with fill='remove', the second renamed to a2 and started half a second in.
        clean(seq + ">" + child + "fill='remove'/>" + child.replace("a1", "a2") + "fill='remove' begin='0.5s'/></seq>");
        // The seq itself may take an event begin, dur and repeatCount.
        clean(seq + " begin='r.activate' dur='5s' repeatCount='2'>" + removable);
        // Each child rule with its error: no fill is reported as freeze, and then restart, a
        // non-clock begin, several begins and a negative begin are each refused.
        String[][] rules = {
            { "", "invalid_child_attribute_value_ignored[freeze, fill, animate, a1, seq, q]" },
            { "fill='remove' restart='never'", "invalid_child_attribute_ignored[restart, animate, a1, seq, q]" },
            { "fill='remove' begin='r.activate'", "child_attribute_non_clock_value[begin, animate, a1, seq, q]" },
            { "fill='remove' begin='1s;2s'", "child_attribute_multiple_values[begin, animate, a1, seq, q]" },
            { "fill='remove' begin='-1s'", "child_attribute_negative[begin, animate, a1, seq, q]" } };
        for (int i = 0; i < rules.length; i++) {
            assertEquals("fail [error:" + rules[i][1] + "]", run(seq + ">" + child + rules[i][0] + "/></seq>"));
        }
        // The seq's own attributes: repeatDur and a begin list are invalid.
        assertEquals(invalid("3s", "repeatDur", "seq", "q"), run(seq + " repeatDur='3s'>" + removable));
        assertEquals(invalid("0s;1s", "begin", "seq", "q"), run(seq + " begin='0s;1s'>" + removable));
        // end on a seq is first warned as unsupported and then rejected, so both events are
        // logged.
        assertEquals("fail [warning:unsupported_attribute[end, seq, q], error:invalid_attribute[3s, end, seq, q]]",
                run(seq + " end='3s'>" + removable));
        // 101 is one past the limit of 100 that the error reports.
        assertEquals("fail [error:invalid_attribute_exceeds_max[repeatCount, seq, q, 100]]",
                run(seq + " repeatCount='101'>" + removable));
        // A child of indefinite duration is refused even when the seq has its own dur.
        assertEquals("fail [error:seq_child_duration_indefinite[q]]",
                run(seq + " dur='5s'>" + removable.replace("'1s'", "'indefinite'")));
        // A nested seq may not repeat indefinitely.
        assertEquals("fail [error:invalid_child_attribute_value[indefinite, repeatCount, seq, q2, seq, q]]",
                run(seq + "><seq id='q2' repeatCount='indefinite'>" + removable + "</seq>"));
    }

    @Test
    public void audioAndLoadScene() throws Exception {
        clean(RECT + "<audio id='s' xlink:href='a.mid' volume='0.5' begin='r.activate'/>");
        // 1.5, -0.5 and a word are each rejected as a volume.
        String[] volumes = { "1.5", "-0.5", "loud" };
        for (int i = 0; i < volumes.length; i++) {
            assertEquals(invalid(volumes[i], "volume", "audio", "s"),
                    run("<audio id='s' xlink:href='a.mid' volume='" + volumes[i] + "'/>"));
        }
        assertEquals(invalid("", "xlink:href", "audio", "s"), run("<audio id='s' xlink:href=''/>"));
        // The audioclip element is refused outright.
        assertEquals("fail [error:audioclip_deprecated[audioclip]]", run("<audioclip id='s' xlink:href='a.mid'/>"));
        // a local loadScene replaces the indefinite begin of the animation it names
        String a1 = RECT + "<animate id='a1' xlink:href='#r' attributeName='x' from='0' to='10' dur='1s' begin=";
        assertArrayEquals(clean(a1 + "'r.activate'/>"),
                clean(a1 + "'indefinite'/><loadScene id='l' xlink:href='#a1' begin='r.activate'/>"));
        // A link to another scene file compiles cleanly.
        clean(RECT + "<loadScene id='l' xlink:href='other.pme' begin='r.activate'/>");
        assertEquals("fail [error:element_not_found[loadScene, l, zz]]",
                run(RECT + "<loadScene id='l' xlink:href='#zz' begin='r.activate'/>"));
        // An empty href is invalid, with the empty string as the reported value.
        assertEquals(invalid("", "xlink:href", "loadScene", "l"), run("<loadScene id='l' xlink:href=''/>"));
    }

    @Test
    public void motionAlongAPathIsSynchronizedWithTransformsOfThatPath() throws Exception {
        // The motion follows p while a transform animates p itself.
        String motion = RECT + PATH + "<animateMotion id='m' xlink:href='#r' dur='2s' ";
        String transform = "><mpath xlink:href='#p'/></animateMotion><animateTransform id='t' xlink:href='#p' "
                + "attributeName='transform' from='0 0' to='10 10' ";
        // Equal durations and the same begin compile with no warning.
        clean(motion + transform + "dur='2s'/>");
        // A transform with its own duration and begin is still accepted.
        clean(motion + transform + "dur='4s' begin='1s'/>");
        // Each warning below completes this prefix with its kind, then names the motion, the
        // transform and its id, the path and the attribute at fault.
        String warn = "ok [warning:unsupported_animate_motion_path_";
        String trigger = warn + "trigger[m, animateTransform, t, p, begin]]";
        // A begin list and an event trigger on the motion both give the trigger warning.
        assertEquals(trigger, run(motion + "begin='1s;3s'" + transform + "dur='2s'/>"));
        assertEquals(trigger, run(motion + "begin='r.activate'" + transform + "dur='2s'/>"));
        // The count 2 is reported as 2.0.
        assertEquals(warn + "attribute[m, animateTransform, t, p, repeatCount, 2.0]]",
                run(motion + "repeatCount='2'" + transform + "dur='2s'/>"));
        assertEquals(warn + "attribute[m, animateTransform, t, p, dur, indefinite]]",
                run(motion.replace("'2s'", "'indefinite'") + transform + "dur='2s'/>"));
        // A begin list on the transform gives the multiple-triggers warning.
        assertEquals(warn + "multiple_triggers[m, animateTransform, t, p, begin]]",
                run(motion + transform + "dur='2s' begin='1s;5s'/>"));
    }

    @Test
    public void pathDataFollowsTheSvgArcAndCloseRules() throws Exception {
        // In the packed arc, "0120" splits into the flags 0 and 1 followed by x = 20, matching the
        // spaced form.
        String[][] same = { { "M0 0 L10 0 L10 10z L20 20", "M0 0 L10 0 L10 10zL20 20" },
            { "M0 0 A10 10 0 0 1 20 0", "M0 0 A10 10 0 0120 0" },
            // the x-axis rotation is in degrees
            { "M0 0 A10 20 0 0 1 0 30", "M0 0 A20 10 90 0 1 0 30" },
            // the arc ends on its end point, where the next relative command starts
            { "M0 0 A100 100 0 0 1 200 0 L200 10", "M0 0 A100 100 0 0 1 200 0 l0 10" },
            // radii too small to reach the end point are scaled up to the same half ellipse
            { "M0 0 A1.5 3 0 0 1 10 60", "M0 0 A1 2 0 0 1 10 60" } };
        for (int i = 0; i < same.length; i++) {
            // Both strings go through the same path element, and the packed spelling is the
            // assertion message.
            assertArrayEquals(same[i][1], clean(PATH.replace("M0 0 L10 10 L20 0", same[i][0])),
                    clean(PATH.replace("M0 0 L10 10 L20 0", same[i][1])));
        }
    }
}
