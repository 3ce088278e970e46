/*
 * Turns an SVG colour string into a java.awt.Color. parse trims the text and picks a parser by its
 * prefix: "#" goes to parseHex, "rgb(" goes to parseRgb, and any other text is looked up in
 * lowercase in a keyword table filled once when the class loads. Malformed hex or rgb text raises
 * ParseException at offset 0, while an unknown word returns null.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parses SVG colour values: #rgb, #rrggbb, rgb(n,n,n), rgb(p%,p%,p%) and the 16 SVG Tiny colour
 * keywords.
 */
public class ColorParser {
    /**
     * Raw map from lowercase keyword to Color; parse lowercases its lookup key, so every key here
     * must stay lowercase.
     */
    private static final Map KEYWORDS = new HashMap();

    static {
        KEYWORDS.put("black", new Color(0x000000));
        KEYWORDS.put("silver", new Color(0xC0C0C0));
        KEYWORDS.put("gray", new Color(0x808080));
        KEYWORDS.put("white", new Color(0xFFFFFF));
        KEYWORDS.put("maroon", new Color(0x800000));
        KEYWORDS.put("red", new Color(0xFF0000));
        KEYWORDS.put("purple", new Color(0x800080));
        KEYWORDS.put("fuchsia", new Color(0xFF00FF));
        KEYWORDS.put("green", new Color(0x008000));
        KEYWORDS.put("lime", new Color(0x00FF00));
        KEYWORDS.put("olive", new Color(0x808000));
        KEYWORDS.put("yellow", new Color(0xFFFF00));
        KEYWORDS.put("navy", new Color(0x000080));
        KEYWORDS.put("blue", new Color(0x0000FF));
        KEYWORDS.put("teal", new Color(0x008080));
        KEYWORDS.put("aqua", new Color(0x00FFFF));
    }

    /**
     * Private so the class is used only through its static parse method.
     */
    private ColorParser() {
    }

    /**
     * @return the colour, or null for a word that is not a known colour keyword.
     * @throws ParseException if a #... or rgb(...) value is malformed.
     */
    public static Color parse(String value) throws ParseException {
        String s = value.trim();
        if (s.startsWith("#")) {
            return parseHex(s);
        }
        if (s.startsWith("rgb(")) {
            return parseRgb(s);
        }
        // Lowercasing makes keywords case-insensitive: "Navy" finds the "navy" entry.
        return (Color) KEYWORDS.get(s.toLowerCase());
    }

    private static Color parseHex(String s) throws ParseException {
        String digits = s.substring(1);
        if (digits.length() == 3) {
            // The three-digit short form doubles each digit, so "#f0a" becomes "ff00aa".
            digits = new StringBuffer().append(digits.charAt(0)).append(digits.charAt(0))
                .append(digits.charAt(1)).append(digits.charAt(1))
                .append(digits.charAt(2)).append(digits.charAt(2)).toString();
        }
        // Any length other than 3 or 6 is rejected, for example "#ffff".
        if (digits.length() != 6) {
            throw new ParseException("invalid color: " + s, 0);
        }
        try {
            // Radix 16 takes upper- or lowercase digits; a non-hex character, as in "#zz0000",
            // throws NumberFormatException, which is rethrown as ParseException.
            return new Color(Integer.parseInt(digits, 16));
        } catch (NumberFormatException e) {
            throw new ParseException("invalid color: " + s, 0);
        }
    }

    private static Color parseRgb(String s) throws ParseException {
        if (!s.endsWith(")")) {
            throw new ParseException("invalid color: " + s, 0);
        }
        // The substring drops the leading "rgb(" and the trailing ")", and the rest must split
        // into exactly three comma-separated parts.
        StringTokenizer st = new StringTokenizer(s.substring(4, s.length() - 1), ",");
        if (st.countTokens() != 3) {
            throw new ParseException("invalid color: " + s, 0);
        }
        int[] rgb = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                String part = st.nextToken().trim();
                double v;
                if (part.endsWith("%")) {
                    // A percentage is scaled to 0..255, so "50%" gives 127.5.
                    v = Double.parseDouble(part.substring(0, part.length() - 1)) * 2.55;
                } else {
                    v = Integer.parseInt(part);
                }
                // The value is clamped before rounding: 127.5 becomes 128, 300 becomes 255 and -5
                // becomes 0.
                rgb[i] = (int) Math.round(Math.max(0, Math.min(255, v)));
            }
        } catch (NumberFormatException e) {
            throw new ParseException("invalid color: " + s, 0);
        }
        return new Color(rgb[0], rgb[1], rgb[2]);
    }
}
