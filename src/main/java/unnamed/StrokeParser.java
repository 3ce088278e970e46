/*
 * Converts SVG stroke-linecap and stroke-linejoin keywords into the integer codes 1 to 3 that
 * StyledShape accepts. Unknown strings, including the empty string, fall back to 1.
 */
package unnamed;

public class StrokeParser {
    
    // 1 = butt, 2 = round, 3 = square
    public static final int parseLineCap(final String value) {
        
        // The default of 1 (butt) covers unrecognised input, and a null value throws
        // NullPointerException at equals.
        int cap = 1;
        
        if (value.equals("butt")) {
            cap = 1;
        } else if (value.equals("round")) {
            cap = 2;
        } else if (value.equals("square")) {
            cap = 3;
        }
        
        return cap;
    }

    // 1 = miter, 2 = round, 3 = bevel
    public static final int parseLineJoin(final String value) {
        
        // Unrecognised values default to 1 (miter). Note that "round" maps to 2 for both caps and
        // joins.
        int join = 1;
        
        if (value.equals("bevel")) {
            join = 3;
        } else if (value.equals("miter")) {
            join = 1;
        } else if (value.equals("round")) {
            join = 2;
        }
        
        return join;
    }
}
