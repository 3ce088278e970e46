package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Miscellaneous utility functions related to URL & extraction.
 * */
public class UrlUtils {

    private static String cachedValue = null;

    /**
     * Determine the URL referenced by the given String value.
     * @param absoluteUrl URL with which to resolve the target url.
     * @param possibleRelativePath path of the relative url.
     * @return resolved URL.
     * @throws MalformedURLException if unexpected error occurs during the URL formulation.
     * */
    public static URL resolve(URL absoluteUrl, String possibleRelativePath) throws MalformedURLException {
        try {
            // A string that already parses as a URL with a scheme wins over any file path
            // interpretation.
            return new URL(possibleRelativePath);
        }
        catch (MalformedURLException e) {
            File file = new File(possibleRelativePath);
            // Only an absolute file path becomes a file URL here; a relative path falls through
            // and is resolved against absoluteUrl.
            if (file.isAbsolute()) {
                return file.toURI().toURL();
            }
        }
        URL resolvedUrl = new URL(absoluteUrl, possibleRelativePath);
        return resolvedUrl;
    }

    /**
     * Helper method to determine the extension of a given String.
     * @param s the String to determine the extension.
     * @return the lowercased extension found, or null if no extension found.
     * */
    public static String getExtension(String s) {
        String ext = null;
        // The last dot anywhere counts, so "dir.d/file" gives "d/file", and "name." gives an empty
        // extension.
        int i = s.lastIndexOf(".");
        if (i != -1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * Replace the last extension of the given file name.
     * @param s the text with extension to replace.
     * @param newExt the new extension.
     * @return new string with last extension replaced.
     * @throws NullPointerException if s or newExt are null.
     * */
    public static String replaceExtension(String s, String newExt) {
        if (s == null || newExt == null) {
            throw new NullPointerException("parameters must be non-null");
        }
        // An empty old extension means "a." plus "b" becomes "a.b"; no dot at all means a dot is
        // appended first, so "a" becomes "a.b".
        String oldExt = getExtension(s);
        String returnString;
        if (oldExt != null) {
            StringBuffer buf = new StringBuffer(s);
            buf.replace(buf.length() - oldExt.length(), buf.length(), newExt);
            returnString = buf.toString();
        }
        else {
            StringBuffer buf = new StringBuffer();
            buf.append(s).append(".").append(newExt);
            returnString = buf.toString();
        }
        return returnString;
    }

    /**
     * Helper method to expand the wildcard pattern into the list of real objects
     * @param pattern the wildcard pattern.
     * @return the list of all expanded entities from the wildcard, or just the pattern with no wildcard.
     * */
    public static List expandWildcard(String pattern) {
        boolean hasWildcard = hasWildcard(pattern);
        List returnVector = new Vector();
        if (hasWildcard) {
            File file = new File(pattern);
            // new File never returns null, so this branch always runs.
            if (file != null) {
                File dir = null;
                // A bare name with no parent directory is matched against the current working
                // directory.
                if (file.getParent() == null) {
                    dir = new File(System.getProperty("user.dir"));
                }
                else {
                    dir = new File(file.getParent());
                }
                File[] fileList = dir.listFiles();
                if (fileList != null) {
                    String filePattern = toRegex(file.getName());
                    for (int i = 0; i < fileList.length; i++) {
                        if (Pattern.matches(filePattern, fileList[i].getName())) {
                            returnVector.add(fileList[i].getAbsolutePath());
                        }
                    }
                }
                // When nothing matches, or the directory cannot be listed, the pattern itself is
                // returned so callers always get at least one entry.
                if (returnVector.isEmpty()) {
                    returnVector.add(pattern);
                }
            }
            else {
                returnVector.add(pattern);
            }
        }
        else {
            returnVector.add(pattern);
        }
        return returnVector;
    }

    /**
     * Determine if the given String pattern has wildcard.
     * @param s The pattern in string.
     * @return true if the pattern has wildcard. false otherwise.
     * */
    private static boolean hasWildcard(String s) {

        // '+' is treated as a wildcard alongside '*' and '?'.
        int i = s.indexOf('*');
        if (i == -1) {
            i = s.indexOf('+');
        }
        if (i == -1) {
            i = s.indexOf('?');
        }
        if (i == -1) {
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Convert a wildcard expression to regex expression.
     * @param pattern the wildcard pattern to convert.
     * @return converted regex pattern.
     * */
    private static String toRegex(String pattern) {
        int i = 0;
        String returnString = pattern;
        while (i < returnString.length()) {
            // Each wildcard gets a '.' inserted before it, so '*' becomes ".*", '?' becomes ".?"
            // and '+' becomes ".+"; other regex characters such as '.' in "a.svg" are left
            // unescaped.
            if (returnString.charAt(i) == '*' || returnString.charAt(i) == '+' || returnString.charAt(i) == '?') {
                String part1;
                if (i != 0) {
                    part1 = returnString.substring(0, i);
                }
                else {
                    part1 = "";
                }
                String part2 = returnString.substring(i, returnString.length());
                returnString = part1.concat(".").concat(part2);
                // Skipping two positions steps over the inserted '.' and the wildcard itself, so
                // the same wildcard is not rewritten again.
                i = i + 2;
            }
            else {
                i = i + 1;
            }
        }
        return returnString;
    }

}
