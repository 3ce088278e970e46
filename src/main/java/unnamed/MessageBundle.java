package unnamed;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A <tt>MessageBundle</tt> is simply a wrapper around <tt>ResourceBundle</tt> that includes an instance
 * of <tt>MessageFormat</tt> to allow easy formatting of messages using the <tt>MessageFormat</tt> patterns.
 */
public class MessageBundle {

    /**
     * Shared by every bundle from empty(); it holds no entries, so each lookup fails and getString
     * returns null.
     */
    private static final ResourceBundle emptyBundle = new ListResourceBundle() {

        private Object[][] contents = new Object[0][0];

        public Object[][] getContents() {
            return contents;
        }
    };

    private final ResourceBundle bundle;
    private final MessageFormat formatter;

    /**
     * The formatter is kept per bundle and re-patterned on every call, so one instance should not
     * be shared across threads.
     */
    private MessageBundle(ResourceBundle bundle, Locale locale) {
        this.bundle = bundle;
        this.formatter = new MessageFormat("", locale);
    }

    /**
     * Create a new <tt>MessageBundle</tt> based on the given bundle name and locale.
     * @param baseName The name of the resources, eg, "text"
     * @param locale The required locale
     * @throws AnimationException If the resource could not be found
     */
    public static MessageBundle load(String baseName, Locale locale) throws AnimationException {
        try {
            // Lookup follows the standard ResourceBundle fallback from the given locale toward the
            // default and base bundles.
            ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale);
            return new MessageBundle(bundle, locale);
        }
        catch (MissingResourceException e) {
            throw new AnimationException(e);
        }
    }

    /**
     * Create a new <tt>MessageBundle</tt> based on the given bundle name, and the default locale.
     * @param baseName The name of the resources, eg, "animation"
     * @throws AnimationException If the resource could not be found
     */
    public static MessageBundle load(String baseName) throws AnimationException {
        return load(baseName, Locale.getDefault());
    }

    /**
     * Create a new <tt>MessageBundle</tt> that has no elements.
     */
    public static MessageBundle empty() {
        return new MessageBundle(emptyBundle, Locale.getDefault());
    }

    /**
     * Returns null rather than throwing when the key is absent, so callers can test for a missing
     * entry.
     */
    public String getString(String key) {
        String returnValue;
        try {
            returnValue = bundle.getString(key);
        }
        catch (MissingResourceException e) {
            returnValue = null;
        }
        return returnValue;
    }

    /**
     * Get the string with specified key. If not found, return the alternate
     * (default) value.
     */
    public String getOrDefault(String key, String alternate) {
        String value = getString(key);
        if (value != null) {
            return value;
        } else {
            return alternate;
        }
    }

    /**
     * Format the value for specified key. If not found, return null.
     */
    public String format(String key, Object[] args) {
        try {
            String pattern = bundle.getString(key);
            return formatPattern(pattern, args);
        }
        catch (MissingResourceException e) {
            return null;
        }
    }

    private String formatPattern(String pattern, Object[] args) {
        Object[] newArgs = formatArgs(args);
        // applyPattern replaces the shared formatter's state, so the pattern and format steps must
        // stay together.
        formatter.applyPattern(pattern);
        return formatter.format(newArgs);
    }

    /**
     * Copies the array before replacing entries, so the caller's array is left unchanged; nested
     * arrays become joined strings.
     */
    public Object[] formatArgs(Object[] args) {
        if (args == null) {
            return null;
        }
        Object[] cleanedArgs = (Object[])args.clone();
        for (int i = 0; i < cleanedArgs.length; ++i) {
            if (cleanedArgs[i] instanceof Object[]) {
                cleanedArgs[i] = joinList((Object[])cleanedArgs[i]);
            }
        }
        return cleanedArgs;
    }

    /**
     * Like <code>format()</code>, except it inserts one argument that will
     * get prepended to the list of arguments.
     */
    public String formatPrepended(String key, Object firstArg, Object[] args) {
        Object[] newArgs = new Object[args.length + 1];
        newArgs[0] = firstArg;
        System.arraycopy(args, 0, newArgs, 1, args.length);
        return format(key, newArgs);
    }

    /**
     * Convert the list of items into a <Code>String</code> using a pattern
     * <tt>{item_1[, item_2, [... item_n]]}</tt>
     */
    public String joinList(Object[] items) {
        // The separator can be overridden in the bundle under "list_separator", for example items
        // {1, 2} give "1, 2".
        String separator = this.getOrDefault("list_separator", ", ");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < items.length; ++i) {
            // Each item goes through "{0}" so numbers and dates get locale formatting; this
            // reapplies the shared formatter's pattern.
            buffer.append(formatPattern("{0}", new Object[] { items[i] }));
            if (i < (items.length - 1)) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }
}
