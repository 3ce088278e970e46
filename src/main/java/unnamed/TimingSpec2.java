package unnamed;

import java.util.regex.Matcher;

/**
 * A class that represents a parsed animation element timing attribute value.
 *
 * @see TimingParser
 * @see TimedEvent
 */
public class TimingSpec2 {

    private String elementId;
    private String eventName;
    private String param;
    private int offset;
    private String spec;
    private String attributeName;

    private TimingSpec2(String elementId, String eventName,
            String param, int offset, String spec, String attributeName) {
        super();
        this.elementId = elementId;
        this.eventName = eventName;
        this.param = param;
        this.offset = offset;
        this.spec = spec;
        this.attributeName = attributeName;
    }

    /**
     * Parses a timing specification string into it's constituent parts.
     * 
     * @param spec the string to parse
     * @param attributeName the name of the attribute the string came from
     * 
     * @return the parsed TimingSpec2, or null if the string does not match
     */
    public static TimingSpec2 parse(String spec, String attributeName) {
        TimingSpec2 res = null;
        // The trimmed text is matched, but the original, untrimmed text is kept as spec.
        Matcher matcher = TimingParser.timingPattern.matcher(spec.trim());

        if (matcher.matches()) {
            // Screens out mismatched expressions.
            // Assumes full expression will be consumed by the matched groups above

            // trim all off the puncuation and spaces from the group expressions            
            String elementId = matcher.group(1);
            if (elementId != null) {
                elementId = elementId.trim();
            }
            
            String eventName = matcher.group(2);
            if (eventName != null) {
                eventName = eventName.trim();
            }
            
            // The parameter is kept as written, including inner spaces.
            String param = matcher.group(3);

            int offset = 0;

            // Groups 4 and 5 are set together, so group 5 is non-null here.
            if (matcher.group(4) != null) {
                try {
                    char sign = matcher.group(4).trim().charAt(0);
                    offset = ClockParser.parse(matcher.group(5).trim(), attributeName);

                    if (sign == '-') {
                        // flip value
                        offset *= -1;
                    }
                } catch (AttributeException ex) {
                    // A bad offset makes the whole spec unparsed, so the caller falls back to
                    // offset parsing.
                    return null;
                }
            }

            res = new TimingSpec2(elementId, eventName, param, offset, spec, attributeName);
        }


        return res;
    }

    public int getOffset() {
        return offset;
    }

    public String getEventName() {
        return eventName;
    }

    public String getElementId() {
        return elementId;
    }

    public String getParam() {
        return param;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getSpec() {
        return spec;
    }
}
