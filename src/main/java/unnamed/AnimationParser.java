/*
 * Turns SVG/SMIL animation elements, <seq> containers, audio, loadScene and font-face elements
 * into the program's animation and timing objects. Problems are reported through the
 * ConversionContext held in reporter, and the method returns null where an element cannot be used.
 * Most animation elements share one pipeline: parseAnimation, or createAnimateMotion for motion,
 * reads the id, timing from parseTiming, the fill, additive and accumulate flags and calcMode. It
 * then picks a concrete class from the animated attribute's AttributeType, fills values and key
 * times in configureAnimation, and attaches begin/end triggers with applyTriggers. The reporter is
 * the only state kept between calls, though parseSet writes a calcMode attribute into the element
 * it is given.
 */
package unnamed;

import java.awt.geom.GeneralPath;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * This class parses and creates animation objects
 */

public class AnimationParser {
    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------
    private ConversionContext reporter;

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------
    public AnimationParser(ConversionContext reporter) {
        // Every diagnostic from every parse method goes through this reporter.
        this.reporter = reporter;
    }

    /**
     * Parse an element creating an Animation object
     */
    public AnimationBase parseAnimate(Element element, TimingElement defaultTarget) {
        // Shares the generic path with animateColor, animateTransform and set. The third argument
        // selects the attribute whitelist in isAttributeAnimatable and becomes the animation's
        // element name.
        return parseAnimation(element, defaultTarget, "animate");
    }

    /**
     * Builds a timing container for <seq>, where dur is optional. repeatDur, end, restart and more
     * than one begin value are rejected. Each rejection is an AttributeException that the catch at
     * the bottom reports as an invalid attribute and turns into a null result.
     */
    public SequenceAnimation parseSeq(Element element, TimingElement parent) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");

        try {
            if (AttributeUtils.hasAttribute(element, "repeatDur")) {
                throw new AttributeException("repeatDur attribute is not valid for <seq> elements", "repeatDur",
                        AttributeUtils.getAttributeOrNull(element, "repeatDur"));
            }

            // With dur optional, a null timing here means dur failed to parse or was zero, and
            // parseTiming has already reported it.
            Duration timing = parseTiming(element, false);

            if (timing == null) {
                return null;
            }

            SequenceAnimation seq = new SequenceAnimation(id, timing);

            // end and restart are rejected before applyTriggers runs, because applyTriggers would
            // otherwise set a restart mode and attach end triggers. Each of them is reported
            // twice: once here as unsupported and once as invalid by the catch below.
            if (element.hasAttribute("end")) {
                reporter.reportUnsupportedAttribute(element.getTagName(), id, "end");
                throw new AttributeException("\"end\" is not valid for <seq>", "end",
                        AttributeUtils.getAttributeOrNull(element, "end"));
            }

            if (element.hasAttribute("restart")) {
                reporter.reportUnsupportedAttribute(element.getTagName(), id, "restart");
                throw new AttributeException("\"restart\" is not valid for <seq>", "restart",
                        AttributeUtils.getAttributeOrNull(element, "restart"));
            }

            applyTriggers(seq, element, parent);

            // The begin count can only be checked after applyTriggers has parsed the begin list.
            // For example begin="0s;2s" yields two triggers, and the whole <seq> is dropped.
            if (seq.triggerCount() > 1) {
                throw new AttributeException("Multiple values for \"begin\" are not permitted.", "begin",
                        AttributeUtils.getAttributeOrNull(element, "begin"));
            }

            return seq;
        } catch (AttributeException ex) {
            reporter.reportInvalidAttribute(element.getTagName(), id, ex);
            return null;

        }

    }

    /**
     * Parse an element creating an Animation object
     */
    public AnimationBase parseAnimateColor(Element element, TimingElement defaultTarget) {
        return parseAnimation(element, defaultTarget, "animateColor");
    }

    /**
     * Parse an element creating an Animation object
     */
    public AnimationBase parseAnimateTransform(Element element, TimingElement defaultTarget) {
        return parseAnimation(element, defaultTarget, "animateTransform");
    }

    /**
     * Builds the AnimateMotion shell shared by all <animateMotion> forms: timing, flags,
     * calcMode, target, keyTimes and keyPoints.
     */
    private AnimateMotion createAnimateMotion(Element element, TimingElement timingElement) {
        // Returns null only when xlink:href is present but getAttributeOrNull yields null. A
        // missing dur is reported by parseTiming, but the animation is still built with a null
        // timing.
        AnimateMotion rval = null;
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String keyPoints = AttributeUtils.getAttributeOrNull(element, "keyPoints");
        String target = AttributeUtils.getAttributeOrNull(element, "xlink:href");

        Duration timing = parseTiming(element, true);
        CalcMode calcMode = null;

        // The three flags default to freeze, replace and none. Unknown values are reported but
        // keep the default.
        boolean fill = parseFill(element);
        boolean accumulate = parseAccumulate(element);
        boolean additive = parseAdditive(element);
        calcMode = CalcMode.fromString(AttributeUtils.getAttributeOrNull(element, "calcMode"));
        // SMIL default for animateMotion: an absent calcMode is paced; computeKeyPoints makes it linear.
        if (calcMode == null) calcMode = CalcMode.PACED;

        // Spline interpolation is downgraded to linear with a warning instead of rejecting the
        // element.
        if (calcMode == CalcMode.SPLINE) {
            this.reporter.reportInvalidAttribute("animateMotion", id, "calcMode", calcMode.toString(), Severity.WARNING);
            calcMode = CalcMode.LINEAR;
        }

        // Without a target, the animation attaches to the timing element passed in. With a target,
        // a leading '#' is stripped. Unlike parseAnimation, a reference without '#' is kept as
        // written instead of being rejected.
        if (target == null) {
            if (element.hasAttribute("xlink:href")) {
                this.reporter.reportInvalidAttribute(element.getTagName(), id, "xlink:href", "");

                return null;
            }

            rval = new AnimateMotion(id, "animateMotion", timing, "transform", fill, additive, accumulate,
                    timingElement, calcMode);
        } else {
            if (target.startsWith("#"))
                target = target.substring(1, target.length());

            rval = new AnimateMotion(id, "animateMotion", timing, "transform", fill, additive, accumulate,
                    target, calcMode);
        }

        // The tag name set here is read back later through getTagName, for example when
        // createAutoAnimation reports errors against the parent.
        rval.setTagName("animateMotion");

        // readKeyTimes reports an invalid keyTimes list and yields null, so parsing continues
        // without key times.
        double[] keyTimes = readKeyTimes(element);
        rval.setKeyTimes(keyTimes);

        // If keyPoints cannot be parsed, evenly spaced points replace it, one per key time. Three
        // key times give keyPoints 0, 0.5 and 1. Without key times the points are set to null.
        try {
            rval.parseKeyPoints(keyPoints);
        } catch (AttributeException ex) {
            reporter.reportInvalidAttribute(element.getTagName(), id, ex);
            rval.setKeyPoints(keyTimes == null ? null : evenKeyTimes(keyTimes.length));
        }

        // Triggers are attached last, once the shell is complete. The caller may still discard
        // this object, for example on a keyTimes mismatch.
        applyTriggers(rval, element, timingElement);

        return rval;
    }

    /**
     * Chooses the motion source in priority order: an <mpath> child, then the path attribute, then
     * values, then from/to/by. With none of these, a missing-attribute error is dispatched and
     * null returned. Attribute errors raised anywhere inside are reported and also give null.
     */
    public AnimateMotion parseAnimateMotion(Element element, TimingElement defaultTarget) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String path = AttributeUtils.getAttributeOrNull(element, "path");
        String rotate = AttributeUtils.getAttributeOrNull(element, "rotate");
        Element child = findMotionPathChild(element);

        try {
            // The shell already carries timing, flags, calcMode, keyTimes, keyPoints and triggers.
            // A null here has already been reported.
            AnimateMotion anim = createAnimateMotion(element, defaultTarget);

            if (anim == null) {
                return null;
            }

            // Checked before any motion source is applied, so a mismatch detected by
            // hasKeyTimesMismatch rejects the element whichever source it uses. The exception
            // names keyTimes and keyPoints as the conflicting pair.
            if (anim.hasKeyTimesMismatch())
                throw new AttributeMismatchException("Number of keyTimes does not match number of values", "keyTimes",
                        AttributeUtils.getAttributeOrNull(element, "keyTimes"), "keyPoints",
                        AttributeUtils.getAttributeOrNull(element, "keyPoints"));

            // The child is the first <mpath>, whose type code in SvgElementTypes is 51.
            if (child != null) {
                // The <mpath> child wins over path and values even when those attributes are
                // present. Its xlink:href becomes the animation's target, and an <mpath> without
                // it drops the whole animation.
                String ref = AttributeUtils.getAttributeOrNull(child, "xlink:href");

                if (ref == null) {
                    String childId = AttributeUtils.getAttributeOrNull(child, "id");
                    this.reporter.reportInvalidAttribute(child.getTagName(), childId, "xlink:href", ref);
                    return null;
                }

                anim.setTarget(ref);
            } else if (path != null) {
                // A path that fails to parse is reported and replaced by SvgPathUtil's sample
                // path, so an animation is still produced.
                GeneralPath animPath = null;
                PathDataBuilder builder = new PathDataBuilder();

                try {
                    SvgPathUtil.parsePath(path, "path", builder);
                    animPath = builder.getPath();
                } catch (AttributeException ex) {
                    reporter.reportInvalidAttribute(element.getTagName(), id, ex);
                    animPath = SvgPathUtil.createSamplePath();
                }

                anim.setPath(animPath);
                anim.computeKeyPoints();
            } else if (applyValues(element, anim) || applyFromToBy(element, anim)) {
                // The || short-circuits, so from, to and by are only read when no values attribute
                // is present. Either way, computeKeyPoints runs after the values are in place.
                anim.computeKeyPoints();
            } else {
                // The event carries the tag name, the id as converted by nullToUnnamed, and the
                // two alternatives by and to.
                ErrorEvent event = new ErrorEvent("missing_required_attributes_or_2",
                        "missing_required_attributes_or_2", new Object[] { element.getTagName(),
                                ConverterBase.nullToUnnamed(AttributeUtils.getAttributeOrNull(element, "id")), "by",
                                "to" });

                this.reporter.dispatchError(event);

                return null;
            }

            // rotate is only stored here. createAutoAnimation later turns it into a separate
            // rotation animation.
            anim.setRotateValue(rotate);
            return anim;
        } catch (AttributeException ex) {
            reporter.reportInvalidAttribute(element.getTagName(), id, ex);
        } catch (AttributeMismatchException ex) {
            // The caught exception names the two attributes. It is rebuilt with both values read
            // from this element, so the conflict report shows the actual attribute text.
            AttributeMismatchException amE = new AttributeMismatchException(ex.getMessage(), ex.getFirstAttribute(),
                    AttributeUtils.getAttributeOrNull(element, ex.getFirstAttribute()), ex.getSecondAttribute(),
                    AttributeUtils.getAttributeOrNull(element, ex.getSecondAttribute()));

            reporter.reportAttributeConflict(element.getTagName(), id, amE);
        }

        return null;
    }

    /**
     * Scans direct children only and returns the first one whose type code is 51, cast to Element.
     * Deeper descendants are not searched, and null means no child matched.
     */
    private Element findMotionPathChild(Element element) {
        NodeList children = element.getChildNodes();

        for (int index = 0; index < children.getLength(); index++) {
            if (SvgElementTypes.getTypeCode(children.item(index).getNodeName()) == 51)
                return (Element) children.item(index);
        }

        return null;
    }

    /**
     * Derives a rotation animation from a motion animation's rotate value. Returns null when
     * rotate is unset or when computing the rotations throws a RuntimeException.
     */
    public AnimateMotion createAutoAnimation(AnimateMotion parent) {
        int rotationOffset = 0;
        String rotate = parent.getRotateValue();
        AnimateMotion rotateAnim;
        double angle;

        if (rotate == null)
            return null;

        // Starts from parent.copy(null) and turns the result into an additive, non-accumulating
        // rotate transform. Additive means it combines with the motion's transform instead of
        // replacing it.
        rotateAnim = (AnimateMotion) parent.copy(null);
        rotateAnim.setAdditive(true);
        rotateAnim.setAccumulate(false);
        rotateAnim.setType(TransformType.ROTATE);

        // Triggers are removed from the last index down, so each removal leaves the lower indices
        // still valid.
        for (int index = rotateAnim.triggerCount() - 1; index >= 0; index--)
            rotateAnim.removeTrigger(index);

        // The one remaining trigger is the parent's BEGIN event with offset 0, so the rotation
        // starts exactly when the motion starts.
        rotateAnim.addTrigger(new ElementRef(parent, EventType.BEGIN, 0));

        try {
            // For auto the offset passed to computeRotations is 0, for auto-reverse it is 180, and
            // computeRotations fills rotateAnim. Any other text is treated as a fixed angle from
            // getRotateAngle.
            if (rotate.equals("auto") || rotate.equals("auto-reverse")) {
                if (rotate.equals("auto-reverse"))
                    rotationOffset = 180;

                parent.computeRotations(rotationOffset, rotateAnim);
            } else {
                // Assign a constant angle
                angle = parent.getRotateAngle();
                // A constant angle a is expressed as values a and a at key times 0 and 1, so
                // interpolation holds it steady for the whole duration.
                rotateAnim.setKeyTimes(new double[] { 0, 1 });
                rotateAnim.setPointValues(new double[] { angle, angle });
            }
        } catch (AttributeException ex) {
            // After an AttributeException is reported, rotateAnim is still returned below. Any
            // RuntimeException instead yields null.
            reporter.reportInvalidAttribute(parent.getTagName(), parent.getName(), ex);
        } catch (RuntimeException ex) {
            return null;
        }

        // Both branches fill explicit point values, so the interpolator is VALUES however the
        // parent's values were given.
        rotateAnim.setInterpolator(ValueMode.VALUES);
        return rotateAnim;
    }

    /**
     * Parse an element creating an Animation object
     */
    public AnimationBase parseSet(Element element, TimingElement defaultTarget) {
        // Writes calcMode="discrete" into the caller's DOM element, overwriting any value already
        // there. As a result, configureAnimation's last-key check reads discrete and pads the
        // values instead of throwing.
        element.setAttribute("calcMode", "discrete");

        return parseAnimation(element, defaultTarget, "set");
    }

    /**
     * Builds the object for an audio element from xlink:href, optional timing and volume. Errors
     * are reported, but an object is always returned, possibly with a null URI or a null timing.
     */
    public GradientStop parseAudio(Element element, TimingElement timingElement) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String uri = AttributeUtils.getAttributeOrNull(element, "xlink:href");

        if (uri == null && element.hasAttribute("xlink:href")) {
            reporter.reportInvalidAttribute(element.getTagName(), id, "xlink:href", "");
        }

        // dur is optional here. Without it, the Duration carries Duration.unsetValue() as its
        // duration.
        Duration timing = parseTiming(element, false);
        float volume = 1.0f;

        try {
            // volume defaults to 1.0. A value outside 0..1, such as 1.5, is reported but kept.
            // Text that does not parse is reported, and volume stays 1.0 because the assignment
            // never happens.
            volume = AttributeUtils.getFloatAttribute(element, "volume", 1.0f);

            if ( volume < 0.0f || 1.0f < volume) {
                reporter.reportInvalidAttribute(element.getTagName(), id, "volume", Float.toString(volume));
            }
        } catch (AttributeException ex) {
            reporter.reportInvalidAttribute(element.getTagName(), id, ex);
        }

        // The id is read from the element a second time; it is the same value as id above.
        GradientStop audio = new GradientStop(AttributeUtils.getAttributeOrNull(element, "id"), element
                .getTagName(), uri, timing, volume);

        applyTriggers(audio, element, timingElement);
        return audio;
    }

    /**
     * An external href produces a ValueElement. A local "#id" href re-triggers the scene's
     * behavior with that id instead and returns null. A missing href also returns null, and is
     * reported only when the attribute exists.
     */
    public ValueElement parseLoadScene(Element element, TimingElement timingElement, XFormsModel scene) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String href = AttributeUtils.getAttributeOrNull(element, "xlink:href");
        ValueElement loadScene = null;

        if (href == null) {
            if (element.hasAttribute("xlink:href")) {
                reporter.reportInvalidAttribute(element.getTagName(), id, "xlink:href", "");
            }

            return null;
        }

        // If the URI begins with # then the target is local
        if (href.trim().charAt(0) == '#') {
            // Extract the ID of the target
            String targetId = href.trim().substring(1);

            // Find the behavior declared with this id
            Behavior behavior = scene.getBehaviorById(targetId);

            // The found behavior loses its indefinite trigger and takes this element's restart
            // mode and begin triggers. The Behavior overload of applyTriggers is chosen by the
            // static type, so end triggers are not applied.
            if (behavior == null) {
                this.reporter.reportElementNotFound("loadScene", AttributeUtils.getAttributeOrNull(element, "id"),
                        targetId);
            } else {
                behavior.removeIndefiniteTrigger();
                applyTriggers(behavior, element, timingElement);
            }

            return null;
        }

        loadScene = new ValueElement(id, "loadScene", href);
        applyTriggers(loadScene, element, timingElement);
        return loadScene;
    }

    /**
     * Returns a PairedValues holding the font-family and the href of the first font-face-uri
     * inside a font-face-src child. Returns null when either of the two is missing.
     */
    public PairedValues parseFontFace(Element element, TimingElement timingElement) {
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        String fontName = AttributeUtils.getAttributeOrNull(element, "font-family");
        String fontUri = null;
        // The walker shows only element nodes under this element. Each firstChild, nextSibling and
        // parentNode call moves its current node, so the loops below navigate by moving it rather
        // than by index.
        TreeWalker walker = new TreeWalkerImpl(element, NodeFilter.SHOW_ELEMENT, null, true);

        // The outer loop visits this element's children in order and stops once a URI has been
        // found.
        if (walker.firstChild() != null) {
            do {
                if (isElementNamed(walker.getCurrentNode(), SvgElementTypes.SVG_NAMESPACE, "font-face-src")
                        && walker.firstChild() != null) {
                    // The inner loop scans the font-face-src children. break stops at the first
                    // font-face-uri even if it has no href, and the outer loop then carries on.
                    do {
                        // Get the first font URI
                        if (isElementNamed(walker.getCurrentNode(), SvgElementTypes.SVG_NAMESPACE, "font-face-uri")) {
                            Element uriElement = (Element) walker.getCurrentNode();
                            fontUri = AttributeUtils.getAttributeOrNull(uriElement, "xlink:href");
                            break;
                        }
                    } while (walker.nextSibling() != null);

                    // Moving back up to font-face-src is needed so the outer nextSibling continues
                    // among this element's direct children rather than the inner ones.
                    walker.parentNode();
                }
            } while (fontUri == null && walker.nextSibling() != null);

            walker.parentNode();
        }

        PairedValues fontFace = null;

        // A font face needs both a family name and a URI; otherwise nothing is created.
        if (fontName != null && fontUri != null) {
            fontFace = new PairedValues(id, fontName, fontUri);
        }

        return fontFace;
    }

    /**
     * Parse an element creating an Timing object
     */
    private Duration parseTiming(Element element, boolean durationRequired) {
        // Returns null in two cases: dur is required but missing (reported as missing), or dur
        // fails to parse or is zero (reported as invalid). Otherwise it combines dur, repeatCount
        // and the repeat duration into one Duration.
        Duration rval = null;

        try {
            float duration;

            if (AttributeUtils.getAttributeOrNull(element, "dur") == null && durationRequired) {
                reporter.reportMissingAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(element,
                        "id"), "dur");
            } else {
                // An absent or "indefinite" dur leaves Duration.unsetValue() here.
                duration = parseDuration(element);

                float repeatCount = parseRepeatCount(element);
                float repeatDuration = parseRepeatDuration(element);
                rval = new Duration(duration, repeatCount, repeatDuration);
            }
        } catch (AttributeException ex) {
            reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(element, "id"),
                    ex);
        }

        return rval;
    }

    /**
     * This method parses attributes common to all the animation types
     */
    private AnimationBase parseAnimation(Element element, TimingElement timingDefaultElement, String elementName) {
        // General attributes
        String id = AttributeUtils.getAttributeOrNull(element, "id");
        // Animation attributes
        String attributeName = AttributeUtils.getAttributeOrNull(element, "attributeName");

        // Validates attributeName against the element's whitelist and rejects dx and dy. It then
        // reads timing and flags, resolves xlink:href, picks the animation class from the
        // attribute's AttributeType, and fills values, key times and triggers. Every early
        // rejection is reported and returns null.
        if (!isAttributeAnimatable(elementName, attributeName)) {
            reporter.reportInvalidAttribute(element.getTagName(), id, "attributeName", attributeName);
            return null;
        }

        // dx and dy pass the whitelist for animate and set, but are dropped here with only a
        // warning.
        if (!isNotOffset(elementName, attributeName)) {
            reporter.reportInvalidAttribute(element.getTagName(), id, "attributeName", attributeName, Severity.WARNING);
            return null;
        }

        // Timing attributes
        Duration timing = parseTiming(element, !"set"
                .equals(elementName));
        // The timing call above requires dur for every tag except set.
        boolean fill = parseFill(element);
        boolean additive = parseAdditive(element);
        boolean accumulate = parseAccumulate(element);
        // An absent calcMode defaults to linear. An unrecognized value also comes back null from
        // fromString and therefore becomes linear as well.
        CalcMode calcMode = CalcMode.fromString(AttributeUtils.getAttributeOrNull(element, "calcMode"));
        // SMIL default: an absent calcMode is linear; the encoder has no code for a null mode.
        if (calcMode == null) calcMode = CalcMode.LINEAR;

        // Spline is downgraded to linear with a warning instead of dropping the element.
        if (calcMode == CalcMode.SPLINE) {
            this.reporter.reportInvalidAttribute(element.getTagName(), id, "calcMode",
                    AttributeUtils.getAttributeOrNull(element, "calcMode"), Severity.WARNING);

            calcMode = CalcMode.LINEAR;
        }

        AnimationBase rval = null;
        String ref = AttributeUtils.getAttributeOrNull(element, "xlink:href");

        // A present xlink:href that yields null is rejected. Any reference must be a local "#id",
        // whose '#' is stripped, so "#rect1" targets rect1. Without a reference, the animation
        // targets timingDefaultElement.
        if (ref == null) {
            if (element.hasAttribute("xlink:href")) {
                reporter.reportInvalidAttribute(element.getTagName(), id, "xlink:href", "");
                return null;
            }
        } else if (!ref.startsWith("#")) {
            reporter.reportInvalidAttribute(element.getTagName(), id, "xlink:href", ref, Severity.ERROR);
            return null;
        } else
            ref = ref.substring(1, ref.length());

        // The attribute's data type selects the class. For example attributeName="opacity" maps to
        // NUMERIC and builds a LengthAnimation, while "fill" maps to COLOR and builds a
        // ColorAnimation.
        AttributeType animatedAttributeType = AttributeType.fromAttributeName(attributeName);

        if (animatedAttributeType == null)
            this.reporter.reportInvalidAttribute(element.getTagName(), id, "attributeName", attributeName);
        else if (animatedAttributeType == AttributeType.COLOR)
            rval = newColorAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);
        else if (animatedAttributeType == AttributeType.STRING)
            rval = newStringAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);
        else if (animatedAttributeType == AttributeType.ENUMERATED)
            rval = newEnumeratedAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);
        else if (animatedAttributeType == AttributeType.FONT_SIZE)
            rval = newFontSizeAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);
        else if (animatedAttributeType == AttributeType.BOOLEAN)
            rval = newBooleanAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);
        else if (animatedAttributeType == AttributeType.NUMERIC)
            rval = newNumericAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);
        else if (animatedAttributeType == AttributeType.TRANSFORM) {
            // A missing type defaults to translate. An unknown type, or one that maps to NONE, is
            // reported and yields null.
            String type = AttributeUtils.getAttributeOrNull(element, "type");
            TransformType transformType = null;

            if (type == null) {
                transformType = TransformType.TRANSLATE;
            } else {
                transformType = TransformType.fromString(type);

                if (transformType == null || transformType.equals(TransformType.NONE)) {
                    reporter.reportInvalidAttribute(element.getTagName(), id, "type", type);
                    return null;
                }
            }
            rval = newTransformAnimation(id, elementName, transformType, timing, attributeName, fill,
                    additive, accumulate, ref, timingDefaultElement, calcMode);
        } else if (animatedAttributeType == AttributeType.VIEWBOX)
            rval = newViewboxAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    ref, timingDefaultElement, calcMode);

        if (rval != null) {
            try {
                // A configuration error is reported, but the partly configured animation is still
                // returned, with its triggers.
                configureAnimation(rval, element);

                // Each leftover entry in the animation's extra-attribute map is reported as an
                // error against this element.
                Map extra = rval.getExtraAttributes();

                for (Iterator keys = extra.keySet().iterator(); keys.hasNext();) {
                    String key = (String) keys.next();
                    String value = (String) extra.get(key);

                    this.reporter.reportInvalidAttribute(element.getNodeName(), AttributeUtils.getAttributeOrNull(element,
                            "id"), value, key, Severity.ERROR);
                }
            } catch (AttributeException ex) {
                reporter.reportInvalidAttribute(element.getTagName(), id, ex);
            }

            // Triggers are applied even when configureAnimation failed.
            applyTriggers(rval, element, timingDefaultElement);
        }

        return rval;
    }

    /**
     * Each new...Animation helper follows the same pattern. A null href binds the animation to the
     * default timing element; otherwise it targets the id in href.
     */
    private ColorAnimation newColorAnimation(String id, String elementName, Duration timing,
            String attributeName, boolean fill, boolean additive, boolean accumulate, String href,
            TimingElement timingDefaultElement, CalcMode calcMode) {
        ColorAnimation rval = null;

        if (href == null) {
            rval = new ColorAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new ColorAnimation(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;
    }

    /**
     * NUMERIC attributes are built as LengthAnimation, using the same href-or-default-element
     * choice.
     */
    private LengthAnimation newNumericAnimation(String id, String elementName, Duration timing,
            String attributeName, boolean fill, boolean additive, boolean accumulate, String href,
            TimingElement timingDefaultElement, CalcMode calcMode) {
        LengthAnimation rval = null;

        if (href == null) {
            rval = new LengthAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new LengthAnimation(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;
    }

    /**
     * FONT_SIZE attributes get a FontSizeAnimation, bound by href or to the default timing
     * element.
     */
    private FontSizeAnimation newFontSizeAnimation(String id, String elementName,
            Duration timing, String attributeName, boolean fill, boolean additive, boolean accumulate,
            String href, TimingElement timingDefaultElement, CalcMode calcMode) {
        FontSizeAnimation rval = null;

        if (href == null) {
            rval = new FontSizeAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new FontSizeAnimation(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;

    }

    /**
     * VIEWBOX attributes get an AnimateViewBox, bound by href or to the default timing element.
     */
    private AnimateViewBox newViewboxAnimation(String id, String elementName, Duration timing,
            String attributeName, boolean fill, boolean additive, boolean accumulate, String href,
            TimingElement timingDefaultElement, CalcMode calcMode) {
        AnimateViewBox rval = null;

        if (href == null) {
            rval = new AnimateViewBox(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new AnimateViewBox(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;
    }

    /**
     * STRING attributes such as currentChild and font-family get a StringAnimation.
     */
    private StringAnimation newStringAnimation(String id, String elementName, Duration timing,
            String attributeName, boolean fill, boolean additive, boolean accumulate, String href,
            TimingElement timingDefaultElement, CalcMode calcMode) {
        StringAnimation rval = null;

        if (href == null) {
            rval = new StringAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new StringAnimation(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;

    }

    /**
     * BOOLEAN attributes, visibility and display, get a BooleanAnimation.
     */
    private BooleanAnimation newBooleanAnimation(String id, String elementName, Duration timing,
            String attributeName, boolean fill, boolean additive, boolean accumulate, String href,
            TimingElement timingDefaultElement, CalcMode calcMode) {
        BooleanAnimation rval = null;

        if (href == null) {
            rval = new BooleanAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new BooleanAnimation(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;
    }

    /**
     * ENUMERATED attributes are built as PropertyAnimation.
     */
    private PropertyAnimation newEnumeratedAnimation(String id, String elementName, Duration timing,
            String attributeName, boolean fill, boolean additive, boolean accumulate, String href,
            TimingElement timingDefaultElement, CalcMode calcMode) {
        PropertyAnimation rval = null;

        if (href == null) {
            rval = new PropertyAnimation(id, elementName, timing, attributeName, fill, additive, accumulate,
                    timingDefaultElement, calcMode);
        } else {
            rval = new PropertyAnimation(id, elementName, timing, attributeName, fill, additive, accumulate, href,
                    calcMode);
        }

        return rval;
    }

    /**
     * TRANSFORM attributes also take the transform type that parseAnimation chose.
     */
    private AnimateTransform newTransformAnimation(
            String id, String elementName, TransformType transformType,
            Duration timing, String attributeName, boolean fill, boolean additive,
            boolean accumulate, String href, TimingElement timingDefaultElement,
            CalcMode calcMode) {
        AnimateTransform rval = null;

        if (href == null) {
            rval = new AnimateTransform(id, elementName, transformType, timing,
                    attributeName, fill, additive, accumulate, timingDefaultElement, calcMode);
        } else {
            rval = new AnimateTransform(id, elementName, transformType, timing,
                    attributeName, fill, additive, accumulate, href, calcMode);
        }

        return rval;
    }

    /**
     * Set the motion path of the animation from the target
     */
    public AnimateMotion applyTarget(TimingElement target,
            AnimateMotion anim) {

        // Only a PathShape target can supply a motion path. On success the same anim object is
        // returned. For any other target, or when setMotionPath rejects the shape, the error is
        // reported against the target and the result is null.
        if (target instanceof PathShape) {
            try {
                anim.setMotionPath((PathShape) target);

                return anim;
            } catch (AttributeException ex) {
                reporter.reportInvalidAttribute(target.getTagName(), target.getName(), ex);
                return null;
            } catch (AttributeMismatchException amE) {
                reporter.reportAttributeConflict(target.getTagName(), target.getName(), amE);
                return null;
            }
        }

        return null;
    }

    /**
     * Configure the animation element using the attributes defined on the element The "values" attribute has precedence
     * over "from", "by" and "to", which interpolate the values if they are defined
     */
    private void configureAnimation(AnimationBase animation, Element element) throws AttributeException {
        // Values come from the values list first, then from from/to/by. Key times come from the
        // keyTimes attribute, or are derived when calcMode is paced. The final checks need one key
        // time per value (except for TO and BY interpolation) and, unless calcMode is discrete, a
        // last key time of 1.
        double[] keyTimes = null;
        String calcMode = AttributeUtils.getAttributeOrNull(element, "calcMode");

        // Apply values if any
        if (!applyValues(element, animation)) {
            // Interpolate values (FROM, BY, TO)
            if (applyFromToBy(element, animation)) {
                // resolveKeyTimes reads the animation's current mode, so it must run before
                // setMode switches that mode to linear. In paced mode those times come from
                // getPacedKeyTimes.
                if (calcMode != null && calcMode.equals("paced")) {
                    keyTimes = resolveKeyTimes(animation, element);
                    animation.setMode(CalcMode.LINEAR);
                }
            } else {
                // Neither values nor to/by were given. The error is dispatched, but the method
                // carries on and sets null key times, which skips the checks below.
                ErrorEvent event = new ErrorEvent("missing_required_attributes_or_2",
                        "missing_required_attributes_or_2", new Object[] { element.getTagName(),
                                AttributeUtils.getAttributeOrNull(element, "id"), "by", "to" });
                this.reporter.dispatchError(event);
            }
        } else {
            if (calcMode != null && calcMode.equals("paced")) {
                keyTimes = resolveKeyTimes(animation, element);
                animation.setMode(CalcMode.LINEAR);
            }

            // keyTimes is only read in the values branch. A from/to/by animation that is not paced
            // ends up with null key times.
            if (keyTimes == null)
                keyTimes = readKeyTimes(element);
        }

        animation.setKeyTimes(keyTimes);

        // Worked cases: values="0;5;10" with keyTimes="0;0.5;1" passes. Three values with
        // keyTimes="0;1" throws on the count check. values="0;10" with keyTimes="0;0.5" matches in
        // count but ends below 1, so it throws unless calcMode is discrete. In that case
        // appendLastValue pads the values instead.
        if (keyTimes != null) {
            int valuesCount = animation.getValueCount();
            int timesCount = keyTimes.length;
            ValueMode interpolationMethod = animation.getInterpolator();

            if (valuesCount != timesCount
                    && (!ValueMode.TO.equals(interpolationMethod) && !ValueMode.BY
                            .equals(interpolationMethod)))
                throw new AttributeException("The number of values does not match the number of keys.", "values",
                        AttributeUtils.getAttributeOrNull(element, "values"));
            else if (keyTimes[keyTimes.length - 1] != 1.0) {
                if (!"discrete".equals(calcMode)) {
                    throw new AttributeException(
                            "The last key time must be 1.0 for a cubic or linear interpolation", "keyTimes",
                            AttributeUtils.getAttributeOrNull(element, "keyTimes"));
                }
                animation.appendLastValue();
            }
        }
    }

    /**
     * Configure animation using "values"
     * 
     * @param element
     * @param animation
     */
    private static boolean applyValues(Element element, AnimationBase animation) throws AttributeException {
        // Returns true when a values list was applied. <set> never reads values and is routed to
        // applySetTo. A list with a single entry, such as values="5", is rejected. A valid list
        // sets VALUES interpolation with cumulation off.
        boolean rval = false;

        if (element.getTagName().equals("set"))
            return applySetTo(element, animation);

        String valuesList = AttributeUtils.getAttributeOrNull(element, "values");

        if (valuesList != null) {
            animation.parseValues(valuesList);

            if (animation.getValueArray().length == 1) {
                throw new AttributeException("Values must have more than one value.", "values", valuesList);
            }

            animation.setCumulative(false);
            animation.setInterpolator(ValueMode.VALUES);
            rval = true;
        }

        return rval;
    }

    /**
     * Configure animation using from to, by
     * 
     * @param element
     * @param animation
     */
    private static boolean applyFromToBy(Element element, AnimationBase animation) throws AttributeException {
        // Returns false when neither to nor by is present, so from on its own is not a value
        // source. Precedence is from+to, then from+by, then to alone, then by alone. With from, to
        // and by all present, by is ignored. Only the to-only and by-only forms are marked
        // cumulative.
        String from = AttributeUtils.getAttributeOrNull(element, "from");
        String to = AttributeUtils.getAttributeOrNull(element, "to");
        String by = AttributeUtils.getAttributeOrNull(element, "by");

        if (to == null && by == null) {
            return false;
        }

        if (from != null && to != null) {
            animation.setFromTo(from, to);
            animation.setCumulative(false);
            animation.setInterpolator(ValueMode.FROM_TO);
        } else if (from != null && by != null) {
            animation.addFromBy(from, by);
            animation.setCumulative(false);
            animation.setInterpolator(ValueMode.FROM_BY);
        } else if (to != null) {
            animation.setTo(to);
            animation.setCumulative(true);
            animation.setInterpolator(ValueMode.TO);
        } else if (by != null) {
            animation.setBy(by);
            animation.setCumulative(true);
            animation.setInterpolator(ValueMode.BY);
        }

        return true;
    }

    /**
     * An absent keyTimes gives null, and an invalid one is reported and also gives null, so
     * callers cannot tell the two apart.
     */
    private double[] readKeyTimes(Element element) {
        try {
            return parseKeyTimeList(AttributeUtils.getAttributeOrNull(element, "keyTimes"));
        } catch (AttributeException amE) {
            reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(element, "id"),
                    amE);
            return null;
        }
    }

    /**
     * Parse a key time list from a string
     * 
     * @param keyTime
     * @return The key Time list
     */
    public static double[] parseKeyTimeList(String keyTime) throws AttributeException {
        // Accepts a ';'-separated list of at least two numbers in [0,1], strictly increasing and
        // starting at 0. "0;0.25;1" gives {0, 0.25, 1}. "0;0.5;0.5", "0.1;1" and "0" all throw,
        // and a null string returns null.
        try {
            if (keyTime == null) {
                return null;
            }

            boolean hasError = false;
            StringTokenizer st = new StringTokenizer(keyTime, ";");
            // The array is sized from the token count before parsing, so index stays within it.
            double[] rval = new double[st.countTokens()];
            String temp = null;

            for (int index = 0; st.hasMoreTokens(); index++) {
                try {
                    temp = st.nextToken();
                    rval[index] = Double.parseDouble(temp);

                    // Order and range errors are only flagged here and raised after the loop. A
                    // non-numeric token throws at once.
                    if ((index > 0 && rval[index] <= rval[index - 1]) || rval[index] < 0
                            || rval[index] > 1) {
                        hasError = true;
                    }
                } catch (NumberFormatException nex) {
                    throw new AttributeException("invalid key times", "keyTimes", keyTime);
                }
            }

            // The first key time must equal zero to within Float.MIN_VALUE.
            if (hasError || rval.length < 2 || Math.abs(rval[0]) > Float.MIN_VALUE) {
                throw new AttributeException("One of the key times is not a number", "keyTimes", keyTime);
            }

            return rval;
        } catch (AttributeException amE) {
            // Every failure is rethrown with keyTimes as the attribute name and the whole original
            // list as the value.
            throw new AttributeException(amE.getMessage(), "keyTimes", keyTime);
        }
    }

    /**
     * Configure animation using SET, "to" attribute
     * 
     * @param element
     * @param animation
     */
    private static boolean applySetTo(Element element, AnimationBase animation) throws AttributeException {
        // For <set>, to is stored as both from and to, so the value is held constant. Accumulate,
        // additive and cumulative are cleared whether or not to exists. A false result makes
        // configureAnimation fall back to applyFromToBy.
        boolean rval = false;
        String toProp = AttributeUtils.getAttributeOrNull(element, "to");

        if (toProp != null) {
            try {
                animation.setFromTo(toProp, toProp);
                rval = true;
            } catch (AttributeException ex) {
                // The rethrown exception names the to attribute but keeps the rejected value.
                throw new AttributeException(ex.getMessage(), "to", ex.getAttributeValue());
            }
        }

        animation.setAccumulate(false);
        animation.setAdditive(false);
        animation.setCumulative(false);
        return rval;
    }

    /**
     * Resolve the key times depending on the animation mode
     * 
     * @param animation
     * @param element
     */
    private double[] resolveKeyTimes(AnimationBase animation, Element element) {
        // Derives key times from the animation's current mode. Discrete and linear get even
        // spacing, paced gets getPacedKeyTimes, and spline gets {0,1} with a downgrade to linear.
        // A set with no other mode also gets {0,1}. Otherwise keyTimes is reported missing and
        // null is returned.
        CalcMode animationMode = animation.getMode();
        double[] rval = null;

        if (animationMode == CalcMode.DISCRETE || animationMode == CalcMode.LINEAR) {
            rval = evenKeyTimes(animation.getValueCount());
        } else if (animationMode == CalcMode.PACED) {
            rval = animation.getPacedKeyTimes();
        } else if (animationMode == CalcMode.SPLINE) {
            reporter.reportUnsupportedAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(
                    element, "id"), "calcMode");

            animation.setMode(CalcMode.LINEAR);
            rval = new double[] { 0, 1 };
        } else if (animation.getTagName().equals("set")) {
            rval = new double[] { 0, 1 };
        } else {
            reporter.reportMissingAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(
                    element, "id"), "keyTimes");
        }

        return rval;
    }

    /**
     * Return the even keyTimes when no keyTimes are defined
     */
    private double[] evenKeyTimes(int valuesListLength) {
        // Spaces n key times evenly from 0 to 1: n = 3 gives {0, 0.5, 1} and n = 5 gives {0, 0.25,
        // 0.5, 0.75, 1}. The cast to double avoids integer division.
        double[] rval = new double[valuesListLength];

        for (int i = 0; i < rval.length; i++)
            rval[i] = (double) i / (rval.length - 1);

        return rval;
    }

    /**
     * Returns Duration.unsetValue() when dur is absent or "indefinite". Otherwise returns the
     * clock value from ClockParser, and zero is rejected.
     */
    private float parseDuration(Element element) throws AttributeException {

        float rval = Duration.unsetValue();

        if (AttributeUtils.hasAttribute(element, "dur")) {

            if (!element.getAttribute("dur").equals("indefinite")) {

                rval = ClockParser.parseClock(element, "dur");

                if (rval == 0) {

                    throw new AttributeException("duration must be positive", "dur",
                            AttributeUtils.getAttributeOrNull(element, "dur"));
                }
            }
        }

        return rval;
    }

    /**
     * A missing repeatCount means 1, and "indefinite" maps to Duration.zeroValue(). 0 silently
     * becomes 1. Negative or non-numeric text becomes 1 and is reported. A fractional count such
     * as 2.5 is kept, with a warning.
     */
    private float parseRepeatCount(Element element) {
        String temp = AttributeUtils.getAttributeOrNull(element, "repeatCount");
        float rval = -1;

        if (temp == null) {
            rval = 1;
        } else if (temp.equals("indefinite"))
            rval = Duration.zeroValue();
        else {
            try {
                rval = Float.parseFloat(temp);

                if (rval == 0) {
                    rval = 1;
                }
            } catch (NumberFormatException ex) {
                rval = -1;
            }

            if (rval < 0) {
                rval = 1;
                this.reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(
                        element, "id"), "repeatCount", temp);
            } else if (Math.round(rval) != rval)
                this.reporter.reportInvalidAttribute(element.getTagName(),
                        AttributeUtils.getAttributeOrNull(element, "id"), "repeatCount", Float.toString(rval), Severity.WARNING);
        }

        return rval;
    }

    /*
     * repeatDur is reported as unsupported; the repeat duration is always indefinite
     */
    private float parseRepeatDuration(Element element) throws AttributeException {
        // The attribute's value is never read; its presence only triggers the report.
        if (AttributeUtils.hasAttribute(element, "repeatDur")) {
            this.reporter.reportUnsupportedAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(element,
                    "id"), "repeatDur");
        }

        return Duration.indefiniteValue();
    }

    /**
     * fill="remove" gives false. Any value other than freeze or remove is reported and leaves
     * true.
     */
    private boolean parseFill(Element element) {
        String temp = AttributeUtils.getAttributeOrNull(element, "fill");
        boolean rval = true;

        if (temp != null) {
            // don't need to check for "freeze", since that's what the default is
            if (!temp.equals("freeze")) {
                if (temp.equals("remove"))
                    rval = false;
                else {
                    this.reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils
                            .getAttributeOrNull(element, "id"), "fill", temp);
                }
            }
        }

        return rval;
    }

    /**
     * Only additive="sum" gives true. Values other than replace or sum are reported and leave
     * false.
     */
    private boolean parseAdditive(Element element) {
        String temp = AttributeUtils.getAttributeOrNull(element, "additive");
        boolean rval = false;

        if (temp != null) {
            // don't need to check for "replace", since that's what the default is
            if (!temp.equals("replace")) {
                if (temp.equals("sum"))
                    rval = true;
                else {
                    this.reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils
                            .getAttributeOrNull(element, "id"), "additive", temp);
                }
            }
        }

        return rval;
    }

    /**
     * Only accumulate="sum" gives true. Values other than none or sum are reported and leave
     * false.
     */
    private boolean parseAccumulate(Element element) {
        String temp = AttributeUtils.getAttributeOrNull(element, "accumulate");
        boolean rval = false;

        if (temp != null) {
            // don't need to check for "none", since that's what the default is
            if (!temp.equals("none")) {
                if (temp.equals("sum"))
                    rval = true;
                else {
                    this.reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils
                            .getAttributeOrNull(element, "id"), "accumulate", temp);
                }
            }
        }

        return rval;
    }

    /**
     * Applies the restart mode and the begin triggers, then the end triggers
     */
    private void applyTriggers(TimedBehavior eventSource, Element element, TimingElement parent) {
        // Begin triggers are applied before the end triggers
        applyTriggers((Behavior) eventSource, element, parent);
        // The cast above selects the Behavior overload by static type. Calling applyTriggers with
        // the TimedBehavior reference would recurse into this method instead.
        String end = AttributeUtils.getAttributeOrNull(element, "end");

        if (end == null) {
            return;
        }

        // Each parsed end value becomes an end trigger, in the order written. An invalid end list
        // has already been reported and adds only the triggers parsed before the error.
        List triggers = parseTriggers(end, "end", element, parent);

        for (int index = 0; index < triggers.size(); index++) {
            eventSource.addEndTrigger((TimedEvent) triggers.get(index));
        }
    }

    /**
     * Applies the restart mode and the begin triggers
     */
    private void applyTriggers(Behavior behavior, Element element, TimingElement parent) {
        // Configure restart mode
        behavior.setRestartMode(RestartMode.fromString(AttributeUtils.getAttributeOrNull(element, "restart")));

        // Apply start triggers if any
        String begin = AttributeUtils.getAttributeOrNull(element, "begin");

        // When restart is absent, RestartMode.fromString receives null. Without begin, no triggers
        // are added and any existing ones stay.
        if (begin == null)
            return;

        List triggers = parseTriggers(begin, "begin", element, parent);

        for (int index = 0; index < triggers.size(); index++) {
            behavior.addTrigger((TimedEvent) triggers.get(index));
        }
    }

    /**
     * Splits a begin or end list on ';' and parses each trimmed entry with TimingParser against
     * the parent. On any error it reports and returns the triggers parsed so far, so "0s; ;2s"
     * returns only the 0s trigger.
     */
    private List parseTriggers(String triggerList, String attributeName, Element element, TimingElement parent) {
        List rval = new Vector();

        try {
            // Decompose the triggers into individual trigger values.
            StringTokenizer tokenizer = new StringTokenizer(triggerList, ";");
            String triggerName;

            while (tokenizer.hasMoreTokens()) {
                triggerName = tokenizer.nextToken().trim();

                if (triggerName.equals("")) {
                    throw new AttributeException("The value for a trigger cannot be blank.", attributeName,
                            triggerList);
                }

                rval.add(TimingParser.parseTiming(triggerName, attributeName, parent));
            }

            // A list made only of separators, such as ";" or "", yields no tokens and is rejected
            // like a blank entry.
            if (rval.isEmpty()) {
                throw new AttributeException("The value for a trigger cannot be blank.", attributeName,
                        triggerList);
            }

            return rval;
        } catch (AttributeException ex) {
            reporter.reportInvalidAttribute(element.getTagName(), AttributeUtils.getAttributeOrNull(element, "id"),
                    ex);
        }

        return rval;
    }

    /**
     * Per-tag whitelist: animateMotion must have no attributeName, animateColor allows fill and
     * stroke, and animateTransform allows transform. animate allows the general list, and set
     * allows the general list minus transform. Any other tag, or a null name on any tag except
     * animateMotion, gives false.
     */
    private boolean isAttributeAnimatable(String tagName, String attributeName) {
        List generalAttributes = Arrays
                .asList(new String[] { "currentChild", "cx", "cy", "dx", "dy", "display", "fill", "fill-opacity",
                        "font-family", "font-size", "font-style", "font-weight", "height", "image-rendering",
                        "opacity", "preserveAspectRatio", "r", "rx", "ry", "shape-rendering", "stroke",
                        "stroke-linecap", "stroke-linejoin", "stroke-miterlimit", "stroke-opacity",
                        "stroke-width", "text-decoration", "text-rendering", "transform", "viewBox", "visibility",
                        "width", "x", "y", "zoomAndPan" });
        List transformTypes = Arrays.asList(new String[] { "scale", "rotate", "translate", "skewX", "skewY" });
        boolean rval = false;

        if (attributeName == null && tagName.equals("animateMotion"))
            rval = true;
        else if (attributeName != null) {
            if (tagName.equals("animateColor")) {
                if (attributeName.equals("fill") || attributeName.equals("stroke"))
                    rval = true;
            } else if (tagName.equals("animateTransform")) {
                if (attributeName.equals("transform"))
                    rval = true;
            } else if (tagName.equals("animateMotion")) {
                rval = false;
            } else if (tagName.equals("animate")) {
                rval = generalAttributes.contains(attributeName);
            } else if (tagName.equals("set")) {
                if (!attributeName.equals("transform"))
                    rval = generalAttributes.contains(attributeName);
            }
        }

        return rval;
    }

    /**
     * Returns false only for dx and dy.
     */
    private boolean isNotOffset(String tagName, String attributeName) {
        if ("dx".equals(attributeName) || "dy".equals(attributeName)) {
            return false;
        }

        return true;
    }

    /**
     * True when node is an Element whose namespace URI and local name both equal the given values.
     */
    private static boolean isElementNamed(Node node, String namespace, String localName) {
        return (node instanceof Element) && node.getNamespaceURI().equals(namespace) && node.getLocalName().equals(localName);
    }
}
