/*
 * Builds regular expressions for SVG path data out of small string pieces. Numbers, separators and
 * coordinate pairs are combined into per-command patterns, and those into whole path segments. The
 * static helpers wrap fragments in capturing or non-capturing groups and build "one, then zero or
 * more separated" repetitions. compileCached compiles each expression string only once, and
 * tokenize and parseCoordinates use these patterns to split a string of numbers into tokens and
 * then into rows of floats. The string constants are initialised in source order, so each one may
 * only use constants declared above it.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a collection of regular expression patterns and
 * methods for compiling and checking them
 */
public class PathPatterns 
{
    /**
     * A separator is either whitespace with an optional comma and more whitespace (" , ") or a
     * comma with optional trailing whitespace (","); a comma alone or a space alone both qualify.
     */
    public static final String SEPARATOR =
        nonCapturing(nonCapturing("\\s+,?\\s*") + "|" + nonCapturing(",\\s*"));
    
    public static final String INTEGER = nonCapturing("\\d+");
    
    public static final String EXPONENT = 
        nonCapturing("[eE][+-]?" + INTEGER);
    
    /**
     * This accepts "1.5", ".5" and "5." (a trailing dot), but not a bare ".".
     */
    public static final String FRACTIONAL = 
        nonCapturing(
            nonCapturing(INTEGER + "?\\." + INTEGER) + "|" + 
            nonCapturing(INTEGER + "\\."));
    
    /**
     * The integer branch needs an exponent, so "1e3" and "2.5E-2" match here but a plain "12" does
     * not; SIGNED_NUMBER covers plain integers through its DIGITS branch.
     */
    public static final String FLOATING_POINT =
        nonCapturing(nonCapturing(FRACTIONAL + EXPONENT + "?") + 
        "|" + nonCapturing(INTEGER + EXPONENT));
    
    public static final String DIGITS = INTEGER;
    
    /**
     * The sign is optional in both branches, so "-3", "+.5" and "-1.2e4" all match.
     */
    public static final String SIGNED_NUMBER = 
        nonCapturing(
            nonCapturing("[+-]?" + FLOATING_POINT) +
            "|"
            + nonCapturing("[+-]?" + DIGITS)
        );
    
    public static final String UNSIGNED_NUMBER = 
        nonCapturing(
            DIGITS + "|" + FLOATING_POINT
            );
    
    public static final String NUMBER = SIGNED_NUMBER;
    
    /**
     * The separator is optional, so "10,20", "10 20" and "10-20" (where the minus sign starts the
     * second number) are all pairs.
     */
    public static final String COORDINATE_PAIR =
        nonCapturing(NUMBER + SEPARATOR + "?" + NUMBER);
    
    public static final String COORDINATE_PAIR_GROUP =
        nonCapturing(capturing(NUMBER) + SEPARATOR + "?" + capturing(NUMBER));
    
    /*
     * Arc arguments: rx, ry, x-axis rotation, large-arc flag, sweep flag,
     * end point
     */
    private static final String ARC_ARGS =
        nonCapturing(
            UNSIGNED_NUMBER + SEPARATOR + "?" + UNSIGNED_NUMBER + SEPARATOR + 
            "?" + SIGNED_NUMBER + SEPARATOR + "[01]" + SEPARATOR + "[01]" +
            SEPARATOR + COORDINATE_PAIR
        );
    /**
     * This has seven capture groups in order: rx, ry, x-axis rotation, large-arc flag, sweep flag,
     * then the x and y of the end point from COORDINATE_PAIR_GROUP.
     */
    private static final String ARC_ARGS_GROUP =
        nonCapturing(
            capturing(UNSIGNED_NUMBER) + SEPARATOR + "?" +
            capturing(UNSIGNED_NUMBER) + SEPARATOR + "?" +
            capturing(SIGNED_NUMBER) + SEPARATOR + capturing("[01]") + 
            SEPARATOR + capturing("[01]") + SEPARATOR + COORDINATE_PAIR_GROUP);        
    private static final String ARC_SEQUENCE = optionalSeparated(ARC_ARGS);
    private static final String ARC_COMMAND = commandPattern('a', ARC_SEQUENCE);
    
    
    public static final String COORDINATE_PAIR_SEQUENCE = 
        optionalSeparated(COORDINATE_PAIR);
    
    public static final String T_COMMAND = 
        commandPattern('t', COORDINATE_PAIR_SEQUENCE);
    
    public static final String QUAD_ARGS = 
        nonCapturing(COORDINATE_PAIR + SEPARATOR + "?" + COORDINATE_PAIR);
    
    public static final String QUAD_SEQUENCE = optionalSeparated(QUAD_ARGS);
    
    public static final String Q_COMMAND = commandPattern('q', QUAD_SEQUENCE);
    
    public static final String SMOOTH_ARGS = 
        nonCapturing(COORDINATE_PAIR + SEPARATOR + "?" + COORDINATE_PAIR);
    
    public static final String SMOOTH_SEQUENCE = 
        optionalSeparated(SMOOTH_ARGS);
    
    public static final String S_COMMAND = commandPattern('s', SMOOTH_ARGS);
    
    private static final String CUBIC_ARGS = 
        nonCapturing(COORDINATE_PAIR + SEPARATOR + "?" + COORDINATE_PAIR +
                SEPARATOR + "?" + COORDINATE_PAIR);
    
    private static final String CUBIC_SEQUENCE = optionalSeparated(CUBIC_ARGS);
    
    private static final String C_COMMAND = commandPattern('c', CUBIC_SEQUENCE);
    
    public static final String COORDINATE_SEQUENCE =
        optionalSeparated(NUMBER);
    
    public static final String V_COMMAND = 
        commandPattern('v', COORDINATE_SEQUENCE);
    
    public static final String HORIZONTAL_SEQUENCE =
        optionalSeparated(NUMBER);
    
    public static final String H_COMMAND = 
        commandPattern('h', HORIZONTAL_SEQUENCE);
    
    public static final String LINE_SEQUENCE =
        optionalSeparated(COORDINATE_PAIR);
    
    public static final String L_COMMAND = 
        commandPattern('l', LINE_SEQUENCE);
    
    public static final String MOVE_SEQUENCE =
        optionalSeparated(COORDINATE_PAIR);
    
    public static final String M_COMMAND = 
        commandPattern('m', MOVE_SEQUENCE);
    
   
    /**
     * Move commands are not in this set; an "m" can only start a PATH_SEGMENT, so "M0 0 L1 1 M2 2"
     * matches as two segments.
     */
    private static final String COMMAND_LETTERS = 
        nonCapturing(
            "[zZ]"
            + "|" + L_COMMAND 
            + "|" + H_COMMAND
            + "|" + V_COMMAND
            + "|" + C_COMMAND
            + "|" + S_COMMAND
            + "|" + Q_COMMAND
            + "|" + T_COMMAND
            + "|" + ARC_COMMAND
        );
    
    private static final String COMMAND_SEGMENT = 
        separatedBy(COMMAND_LETTERS, "\\s*");
    
    private static final String PATH_SEGMENT = 
        nonCapturing( M_COMMAND + "\\s" + "*" + COMMAND_SEGMENT + "?");
    
    private static final String PATH_SEGMENTS = 
        separatedBy(PATH_SEGMENT, "\\s*");
    
    /**
     * Everything inside is optional, so an empty or whitespace-only string matches PATH_DATA.
     */
    private static final String PATH_DATA = 
        nonCapturing("\\s*" + PATH_SEGMENTS + "?" + "\\s" + "*");
    
    /**
     * The cache is keyed by the expression text and has no removal, so it holds one entry for each
     * distinct expression ever compiled.
     */
    private static final Map PATTERN_CACHE = new HashMap();
    
    
    
    /**
     * Returns the compiled pattern corresponding to the 
     * regular expression `arg'.
     * @param arg the regular expression string for which to obtain 
     * compiled form
     * @return the compiled counterpart to `arg'
     */
    public static Pattern compileCached(final String arg) {
        
        Pattern pattern;
        
        // On a miss the pattern is compiled and stored, so later calls with the same string return
        // the same Pattern object.
        if (PATTERN_CACHE.containsKey(arg)) {
            pattern = (Pattern)PATTERN_CACHE.get(arg);
        } else {
            pattern = Pattern.compile(arg);
            PATTERN_CACHE.put(arg, pattern);
        }
        
        return pattern;
    }
    
    /**
     * This reuses capturing with a "?:" prefix: nonCapturing("a") gives "(?:a)".
     */
    public static String nonCapturing(final String arg) {
        return capturing("?:" + arg);
    }
    
    
    public static String capturing(final String arg) {
        return "(" + arg + ")";
    }
    
    
    /**
     * Both letter cases are accepted: commandPattern('l', X) gives "(?:[Ll]\s*X)".
     */
    public static String commandPattern(final char command, final String arg) {
        return nonCapturing(
            "[" + Character.toUpperCase(command) + 
            Character.toLowerCase(command) + "]"
            + "\\s" + "*" + arg);
    }
    
    
    public static String optionalSeparated(final String arg) {
        return repeatedWith(arg, SEPARATOR + "?", false);
    }
    
    
    public static String separatedBy(final String arg, final String separator) {
        return repeatedWith(arg, separator, false);
    }
    
    
    /**
     * repeatedWith(A, S, false) gives "(?:A(?:SA)*)": one A, then any number of S-prefixed As.
     * With capture true the first A becomes group 1, which tokenize reads as the leading token.
     */
    public static String repeatedWith(final String arg, 
            final String repeater, final boolean capture) {
        
        final StringBuffer sb = new StringBuffer();
        
        sb.append(capture ? capturing(arg) : arg);
        
        sb.append(nonCapturing(repeater + arg));
        
        sb.append("*");
        
        return nonCapturing(sb.toString());
    }
    
    
    /**
     * Splits the numbers into rows of segmentSize floats. With segmentSize 2, "1,2 3,4" gives
     * {{1,2},{3,4}}, while "1 2 3" throws a ParseException because 3 % 2 is not 0. An empty string
     * yields zero tokens and an empty array.
     */
    public static float[][] parseCoordinates(final int segmentSize,
            final String arg) throws ParseException {
        
        if (segmentSize < 1) 
            throw new IllegalArgumentException
                ("parameters must be greater than or equal to 1");
        
        final String[] tokens = tokenize(PathPatterns.NUMBER,
                SEPARATOR, false, arg);        
        
        final int tokenCount = tokens.length;
        
        if (tokenCount % segmentSize != 0) 
            throw new ParseException
                ("number of coordinates is not a multiple of tuple size", 0);
        
        final float[][] d = new float[tokenCount / segmentSize][segmentSize];
        
        // Token i goes to row i / segmentSize and column i % segmentSize; with size 2, token 3
        // lands in d[1][1].
        for (int i = 0; i < tokenCount; i++) {
            try {
                
                final float value = Float.parseFloat(tokens[i]);
                
                d[i / segmentSize][i % segmentSize] = value;
                
            } catch (NumberFormatException e) {
                throw new ParseException(e.getMessage(), 0);
            }
        }
        
        return d;
    }
    
    public static String[] tokenize(final String pattern, 
            final String separator, final boolean oneOrMoreSeparators, 
            final String arg) throws ParseException {
        
        final List tokens = new ArrayList();
        
        // With oneOrMoreSeparators true the separator may repeat any number of times, including
        // none; with false it may occur once or not at all.
        final String separatorPattern = separator + 
                (oneOrMoreSeparators ? "*" : "?");
        
        // This pattern captures only the separator at the front of the buffer so it can be cut off
        // after each token.
        final Pattern leadingSeparator = 
                compileCached("^" + capturing(separatorPattern) + ".*");
        final Pattern tokenList = compileCached(
                repeatedWith(pattern, separatorPattern, true));
        
        final StringBuffer sb = new StringBuffer(arg);
        
        Matcher m = tokenList.matcher(sb);
        
        // Each pass matches the whole remaining buffer, takes the leading token, deletes it and
        // any following separator, and scans again. For "1,2" the first pass takes "1", strips
        // ",", takes "2", and the loop stops when the empty buffer no longer matches.
        while (m.matches()) {
            /* group(1) holds the token at the start of the remaining input */
            final String token = m.group(1);
            
            tokens.add(token);
            
            sb.delete(0, token.length());
            
            final Matcher m2 = leadingSeparator.matcher(sb);
            
            if (m2.matches()) {
                final String s = m2.group(1);
                sb.delete(0, s.length());
            }
            m.reset(sb);
        }
        
        // If the input as a whole never matches, as with "1,x", the loop never runs and the entire
        // string is reported as leftover.
        if (sb.length() != 0) {
            throw new ParseException("Some data could not be parsed: \"" + 
                    String.valueOf(sb) + "\"", 0);
        }
        
        final String[] s = new String[tokens.size()];
        
        for (int i = 0; i < tokens.size(); i++) {
            s[i] = String.valueOf(tokens.get(i));
        }
        
        return s;
    }
}
