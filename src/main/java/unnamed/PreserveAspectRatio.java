/*
 * Pairs an align value with an optional meet-or-slice value, parses them from text, and compares
 * by identity of the shared constants.
 */
package unnamed;

public final class PreserveAspectRatio {

    private final StyleKind align;
    private final StyleMode meetOrSlice;

    // Default align and meetOrSlice values
    public static final StyleKind defaultAlign = StyleKind.NONE;
    public static final StyleMode defaultMeetOrSlice = StyleMode.MEET;

    public PreserveAspectRatio(StyleKind align, StyleMode meetOrSlice) {
        this.align = align;
        this.meetOrSlice = meetOrSlice;
    }
    /**
     * Splits the trimmed text on whitespace: "xMidYMid slice" gives X_MID_Y_MID with SLICE, while
     * "xMidYMid" alone gives a null meetOrSlice, not the MEET default. Unknown words, an empty
     * string or three or more words give null; a null strVal throws.
     */
    public static PreserveAspectRatio parse(String strVal) {
        PreserveAspectRatio result = null;
        String[] pieces = strVal.trim().split("\\s+");
        if(pieces.length == 1) {
            StyleKind align = StyleKind.parse(pieces[0]);
            if(align != null) {
                result = new PreserveAspectRatio(align, null);
            }
        }
        else if(pieces.length == 2) {
            StyleKind align = StyleKind.parse(pieces[0]);
            StyleMode meetOrSlice = StyleMode.parse(pieces[1]);
            if(align != null && meetOrSlice != null) {
                result = new PreserveAspectRatio(align, meetOrSlice);
            }
        }
        return result;
    }

    public StyleKind getAlign() {
        return align;
    }

    /** May be null when no meetOrSlice value was given */
    public StyleMode getMeetOrSlice() {
        return meetOrSlice;
    }

    /**
     * align must be non-null here and in hashCode.
     */
    public String toString() {
        String result = align.toString();
        if(meetOrSlice != null) {
            result = result + " " + meetOrSlice.toString();
        }
        return result;
    }

    public boolean equals(Object object) {
        boolean result = false;
        if(object instanceof PreserveAspectRatio) {
            PreserveAspectRatio that = (PreserveAspectRatio)object;
            // Identity comparison holds because StyleKind and StyleMode only ever have their fixed
            // constants; two null meetOrSlice values count as equal.
            result = align == that.align && meetOrSlice == that.meetOrSlice;
        }
        return result;
    }

    public int hashCode() {
        return align.hashCode() + (meetOrSlice == null ? 0 : meetOrSlice.hashCode());
    }
}
