package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.KeyStroke;

/**
 * Turns begin and end attribute strings into TimedEvent objects.
 */
public class TimingParser {

    // REGEX Patterns used to parse timing definitions
    
    // match an element name
    public static final Pattern dottedNamePattern =
            Pattern.compile("[^\\.]+");

    // match an SVG event name
    public static final Pattern eventNamePattern =
            Pattern.compile("[^\\s\\+\\-\\(\\)]+");

    // match a timing number
    public static final Pattern numberPattern =
            Pattern.compile("[\\d\\.][\\w\\:\\.]*");

    // match a timing offset expression
    public static final Pattern offsetPattern =
            Pattern.compile("\\s*([\\+\\-])\\s*(" + numberPattern.pattern()
                            + ")\\s*");

    // match a timing spec thats not an offset
    public static final Pattern timingPattern =
            Pattern.compile(
                    "(?:(" + dottedNamePattern.pattern() + ")\\.)?"
                    + "(" + eventNamePattern.pattern() + ")"
                    + "(?:\\((.*)\\))?"
                    + "(?:" + offsetPattern.pattern() + ")?");

    /**
     * Create a TimedEvent from the string
     *
     * @remark syntax of SMIL 2.0 animtion timing events - begin: 1:02:03:45
     *         - begin: element.begin + 5s
     *         - begin: mouseover
     *         - begin: mouseover + 50ms
     *         - begin: wallclock(10:00:00)
     *         - begin: indefinite
     *
     * @param trigger The begin or end string
     * @param attribute The name of the attribute the trigger string came from
     * (begin or end)
     * @param element The element to use for unreferenced ElementRefs.
     * this will generally be the element which the animation modifies.
     * @return the resultant TimedEvent
     */
    public static final TimedEvent parseTiming(String trigger, String attribute,
            TimingElement element) throws AttributeException {
        TimedEvent res = null;
        // Parsed before the checks; null means the text did not fit the pattern and only the
        // offset path remains.
        TimingSpec2 timingSpec = TimingSpec2.parse(trigger, attribute);

        if (isWallclock(trigger)) {
            // not a valid animation trigger
            throw new AttributeException(
                    "wallclock animation trigger is not supported", attribute, trigger);
        }

        if (isIndefinite(trigger)) {
            res = buildIndefiniteTiming(trigger, attribute, element);
        } else if (timingSpec != null) {
            EventType evType = EventType.fromName(timingSpec.getEventName());


            // An unknown event name yields null here and falls through to offset parsing.
            if (evType != null) {
                if (evType.equals(EventType.CUSTOM)) {
                    // a CustomEvent defined elsewhere
                    res = buildCustomTiming(timingSpec);
                } else if (evType.equals(EventType.REPEAT)) {
                    res = buildRepeatTiming(timingSpec, element);
                } else if (evType.equals(EventType.ACCESS_KEY)) {
                    // add the access key timing
                    res = buildAccessKeyTiming(timingSpec);
                } else if (evType.isFocus()) {
                    // add an event timing
                    res = buildEventTiming(timingSpec, element);
                } else if (evType.isTiming()) {
                    // add an element ref/timing
                    res = buildSyncBaseTiming(timingSpec);
                } else {
                    throw new AttributeException(
                            "unknown trigger type: " + evType.getName(),
                            attribute, trigger);
                }
            }
        }

        // Also reached for plain numbers such as "5s" that the event pattern does not accept as a
        // name.
        if (res == null) {
            // attempt to parse the spec as an offset or a clock
            res = parseOffset(trigger, attribute);
        }

        if (res == null) {
            throw new AttributeException(
                    "unknown trigger type: " + trigger, attribute, trigger);
        }

        return res;
    }

    /**
     * @param s The string to check
     * @return true if the String is a "wallclock(" expression
     */
    private static boolean isWallclock(String s) {
        return s.matches("wallclock\\s*\\(.*");
    }

    /**
     * @param s The string to check
     * @return true if the String is "indefinite"
     */
    private static boolean isIndefinite(String s) {
        return s.equals("indefinite");
    }

    /**
     * Create Custom event timing.
     *
     * @remark All properties must be set. The type must be CustomEvent
     *
     * @return the custom event timing
     */
    private static TimedEvent buildCustomTiming(TimingSpec2 timingSpec) throws
            AttributeException {
        if (timingSpec.getElementId() != null) {
            throw new AttributeException(
                    "custom trigger may not be associated with an element",
                    timingSpec.getAttributeName(), timingSpec.getSpec());
        }

        if (timingSpec.getParam() == null) {
            throw new AttributeException(
                    "must provide data within parenthesis",
                    timingSpec.getAttributeName(), timingSpec.getSpec());
        }

        return new ValueTrigger(timingSpec.getOffset(), timingSpec.getParam());
    }

    /**
     * Create an Offset Event. Parse the string to create an offset.
     *
     * @param trigger The trigger to parse
     * @param attribute The attribute this trigger came from (Used for error
     * reporting)
     * @return the OffsetEvent timing
     */
    private static TimedEvent parseOffset(String trigger, String attribute) throws
            AttributeException {
        TimedEvent res = null;
        Matcher matcher = offsetPattern.matcher(trigger);
        int offset = 0;

        if (matcher.matches()) {
            // The offset pattern guarantees group 1 is '+' or '-'.
            char sign = matcher.group(1).trim().charAt(0);
            try {
                // A clock failure is reported again against the whole trigger text.
                offset = ClockParser.parse(matcher.group(2).trim(), attribute);
            } catch (AttributeException ex) {
                throw new AttributeException(
                        "invalid offset: " + trigger, attribute, trigger);
            }

            // "- 5s" becomes the negated clock value.
            if (sign == '-') {
                // flip value
                offset *= -1;
            }
        } else {
            // just in case the string is a clock/number
            offset = ClockParser.parse(trigger, attribute);
        }

        res = new TimedEvent(offset, EventType.TIME);

        return res;
    }

    /**
     * Create SyncBase timing.
     *
     * @param timingSpec The parsed timing spec to create timing for
     * @return the ElementRef timing
     */
    private static TimedEvent buildSyncBaseTiming(TimingSpec2 timingSpec) throws
            AttributeException {

        String elementRef = timingSpec.getElementId();
        String attribute = timingSpec.getAttributeName();
        String trigger = timingSpec.getSpec();

        if (elementRef == null) {
            throw new AttributeException(
                    "Id-value is mandatory for sync-base trigger",
                    attribute, trigger);
        }

        if (timingSpec.getParam() != null) {
            throw new AttributeException(
                    "parameter is not applicable to sync-base trigger",
                    attribute, trigger);
        }
        

        // Split the trigger type off of the timing expression
        EventType type = EventType.fromName(timingSpec.getEventName());

        if (type == null || !type.isTiming() ||
                type.equals(EventType.REPEAT)) {
            throw new AttributeException(
                    "Sync base must be either \"begin\" or \"end\"",
                    attribute, trigger);
        }

        return new ElementRef(elementRef, type, timingSpec.getOffset());
    }

    /**
     * Create focus and mutation event timing.
     *
     * @param specInfo The parsed timing spec to create timing for
     * @param element The element to use when no element id is given
     * @return the ElementRef timing
     */
    private static TimedEvent buildEventTiming(
            TimingSpec2 specInfo, TimingElement element) throws
            AttributeException {
        ElementRef timing = null;
        String id = specInfo.getElementId();

        if (specInfo.getParam() != null) {
            throw new AttributeException(
                    "parameter is not applicable to sync-base trigger",
                    specInfo.getAttributeName(),
                    specInfo.getSpec());
        }

        EventType type = EventType.fromName(specInfo.getEventName());

        if (type == null || !type.isFocus()) {
            throw new AttributeException("not an event value",
                                         specInfo.getAttributeName(),
                                         specInfo.getSpec());
        }

        if (id == null) {
            // Use the containing element as the parent (this)
            timing = new ElementRef(element, type, specInfo.getOffset());
        } else {
            timing = new ElementRef(id, type, specInfo.getOffset());
        }

        return timing;
    }

    /**
     * Return an IndefiniteValueTrigger
     *
     * @param trigger The timing string "indefinite"
     * @param attribute The attribute the indefinite string came from
     * @param element the element to use as a parent
     * @return An IndefiniteValueTrigger
     */
    private static TimedEvent buildIndefiniteTiming(
            String trigger, String attribute, TimingElement element) throws
            AttributeException {
        return new ValueTrigger(0, trigger);
    }

    /**
     * Return an RepeatTiming
     *
     * @param specInfo The parsed timing spec to convert into a RepeatTiming
     * @param element The element to use when no element id is given
     */
    private static RepeatTiming buildRepeatTiming(
            TimingSpec2 specInfo, TimingElement element) throws
            AttributeException {

        RepeatTiming rt = null;

        String id = specInfo.getElementId();
        String repeatSpec = specInfo.getParam();
        int offset = specInfo.getOffset();


        if (repeatSpec == null) {
            throw new AttributeException("repeat was value not specified", specInfo.getAttributeName(),
                                         specInfo.getSpec());
        }

        int repeatCount = 0;

        try {
            repeatCount = Integer.parseInt(repeatSpec.trim());
            if (repeatCount < 0) {
                throw new AttributeException("repeat improperly specified", specInfo.getAttributeName(),
                                             specInfo.getSpec());
            }
        } catch (NumberFormatException numExc) {
            throw new AttributeException("repeat improperly specified", specInfo.getAttributeName(),
                                         specInfo.getSpec());
        }

        if (id != null) {
            // Use the elementId/ref
            rt = new RepeatTiming(id, offset, repeatCount);
        } else {
            rt = new RepeatTiming(element, offset, repeatCount);
        }

        return rt;
    }

    /**
     * Create KeyBinding timing.
     *
     * @param timingSpec The parsed timing spec to create timing for
     * @return the KeyBinding timing
     */
    private static TimedEvent buildAccessKeyTiming(TimingSpec2 timingSpec) throws
            AttributeException {
        TimedEvent timing = null;

        String attribute = timingSpec.getAttributeName();
        String trigger = timingSpec.getSpec();

        int offset = timingSpec.getOffset();
        String accessKey = timingSpec.getParam();
        
        if (accessKey == null || accessKey.length() == 0) {
            throw new AttributeException(
                    "Invalid accessKey", attribute, trigger);
        }
        
        KeyStroke ks = null;
        // This branch never yields null, so only the string form needs the null check.
        if (accessKey.length() == 1) {
            // Create a keystroke from a single character
            ks = KeyStroke.getKeyStroke(accessKey.charAt(0));
        } else {
            ks = KeyStroke.getKeyStroke(accessKey);
            if (ks == null) {
                throw new AttributeException(
                        "Invalid accessKey: \"" + accessKey + "\"",
                        attribute, trigger);
            }
        }

        // Without an element id the binding is unnamed; with one it is tied to that id.
        if (timingSpec.getElementId() == null) {
            timing = new KeyBinding(offset, ks);
        } else {
            timing = new NamedKeyBinding(timingSpec.getElementId(), offset, ks);
        }

        return timing;
    }
}
