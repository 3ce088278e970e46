package net.rim.plazmic.internal.converter.svgtopme;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Properties;

import net.rim.plazmic.internal.converter.ConverterContext;

import unnamed.ColorParser;
import unnamed.MimeTypes;
import unnamed.PMEProperty;
import unnamed.PmeVersion;
import unnamed.Severity;

/**
 * The settings of a compilation. Each setting is stored at the level it came from; a higher level
 * wins over a lower one.
 */
public class PMEConverterContext implements ConverterContext, Cloneable {

    /**
     * Where a setting came from, from the lowest precedence to the highest.
     */
    public static class SpecificationLevel {
        /** Taken from the document itself. */
        public static final SpecificationLevel LOWEST = new SpecificationLevel(0);
        /** Taken from svgc.properties. */
        public static final SpecificationLevel DEFAULT_PROPERTIES_FILE = new SpecificationLevel(1);
        /** Taken from the -p file. */
        public static final SpecificationLevel PROPERTIES_FILE = new SpecificationLevel(2);
        /** Taken from the command line. */
        public static final SpecificationLevel COMMAND_LINE = new SpecificationLevel(3);

        /**
         * Index of this level in LEVELS and in the levels array; ranks run from 0 to 3 without
         * gaps.
         */
        private final int rank;

        private SpecificationLevel(int rank) {
            this.rank = rank;
        }
    }

    /**
     * Pairs a name with a specification level; both are public and final, so a pair cannot change
     * after construction.
     */
    public class NamedLevel {

        public final String name;
        public final SpecificationLevel level;

        private NamedLevel( String name, SpecificationLevel level )
        {
            this.name = name;
            this.level = level;
        }
    }

    /**
     * The PME version code that the settings give, with the property that gave it.
     */
    public static class VersionSource {
        private final String code;
        private final PMEProperty property;

        public VersionSource(String code, PMEProperty property) {
            this.code = code;
            this.property = property;
        }

        /**
         * @return the PME version code, or null.
         */
        public String getCode() {
            return code;
        }

        /**
         * @return the property that gave the code, or null for the default.
         */
        public PMEProperty getProperty() {
            return property;
        }
    }

    /**
     * Must stay in rank order, since LEVELS[rank] turns an array index back into its level.
     */
    private static final SpecificationLevel[] LEVELS = {
        SpecificationLevel.LOWEST,
        SpecificationLevel.DEFAULT_PROPERTIES_FILE,
        SpecificationLevel.PROPERTIES_FILE,
        SpecificationLevel.COMMAND_LINE
    };

    public static final Severity DEFAULT_ERROR_LEVEL = Severity.MESSAGE;

    public static final Color DEFAULT_BG_COLOR = Color.white;

    private static final String PME_VERSION = "svgc.pmeVersion";
    private static final String HANDHELD_VERSION = "svgc.handheldVersion";

    /**
     * One Properties per level, indexed by rank; an entry stays at the level it was set at.
     */
    private Properties[] levels = new Properties[LEVELS.length];

    private boolean locked = false;

    public PMEConverterContext() {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new Properties();
        }
    }

    /**
     * Adds every entry of the given properties at the given level.
     */
    public void setProperties(SpecificationLevel level, Properties properties) {
        // Only the table entries are copied, not any defaults of the given Properties; a key
        // already at this level is overwritten.
        levels[level.rank].putAll(properties);
    }

    /**
     * Sets a property at the given level.
     *
     * @throws IllegalStateException while the context is locked.
     */
    public void setProperty(SpecificationLevel level, String key, String value) {
        if (locked) {
            throw new IllegalStateException("the compiler settings are locked");
        }
        levels[level.rank].setProperty(key, value);
    }

    /**
     * Copies the value of a property, at the level where the source has it, from the source.
     */
    public void setPropertyFromSource(String key, PMEConverterContext source) {
        // The copy keeps its source level, so a command-line value in the source stays a
        // command-line value here. Like setProperty, this throws while the context is locked.
        int rank = source.findLevel(key);
        if (rank >= 0) {
            setProperty(LEVELS[rank], key, source.levels[rank].getProperty(key));
        }
    }

    /**
     * @return true if some level defines the property.
     */
    public boolean isSpecified(String key) {
        return findLevel(key) >= 0;
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    /**
     * Returns an unlocked copy whose settings are independent of this one.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the levels array, so each level is replaced by its own copy and later
        // changes to either context do not reach the other.
        PMEConverterContext copy = (PMEConverterContext) super.clone();
        copy.levels = new Properties[levels.length];
        for (int i = 0; i < levels.length; i++) {
            copy.levels[i] = (Properties) levels[i].clone();
        }
        // A copy of a locked context can still be changed.
        copy.locked = false;
        return copy;
    }

    /**
     * @return the highest level that defines the key, or -1.
     */
    private int findLevel(String key) {
        // Scans from the highest rank down, so the first hit is the value that wins.
        for (int i = levels.length - 1; i >= 0; i--) {
            if (levels[i].getProperty(key) != null) {
                return i;
            }
        }
        return -1;
    }

    private String getProperty(String key) {
        int rank = findLevel(key);
        // Example: svgc.errorLevel "errors" in the -p file and "messages" on the command line
        // gives "messages".
        return rank < 0 ? null : levels[rank].getProperty(key);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Boolean.valueOf is true only for "true" in any case; any other value that is set, such
        // as "yes", gives false even where the default is true.
        return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
    }

    /**
     * @return the level of events to show: svgc.errorLevel is errors, warnings or messages.
     */
    public Severity getErrorLevel() {
        // Matching ignores case; an unknown value falls back to DEFAULT_ERROR_LEVEL without an
        // error.
        String value = getProperty("svgc.errorLevel");
        if ("errors".equalsIgnoreCase(value)) {
            return Severity.ERROR;
        }
        if ("warnings".equalsIgnoreCase(value)) {
            return Severity.WARNING;
        }
        if ("messages".equalsIgnoreCase(value)) {
            return Severity.MESSAGE;
        }
        return DEFAULT_ERROR_LEVEL;
    }

    public boolean isPMBOutput() {
        return getBoolean("svgc.pmbOutput", false);
    }

    public boolean getSplitComplex() {
        return getBoolean("svgc.splitcomplex", false);
    }

    public boolean includeVersion() {
        return getBoolean("svgc.includeVersion", true);
    }

    public String getOutputEncoding() {
        String value = getProperty("svgc.outputencoding");
        // The encoding name is returned as given; it is not checked here.
        return value == null ? "UTF-8" : value;
    }

    /**
     * @return the background colour, DEFAULT_BG_COLOR when none is set.
     * @throws ParseException if the colour is not valid.
     */
    public Color getBgColor() throws ParseException {
        String value = getProperty("svgc.bgColor");
        if (value == null) {
            return DEFAULT_BG_COLOR;
        }
        Color color = ColorParser.parse(value);
        if (color == null) {
            // The offset is always 0, so the whole value is reported.
            throw new ParseException("unknown color: " + value, 0);
        }
        return color;
    }

    /**
     * @return the URL of the document being compiled, or null.
     */
    public URL getInputURL() throws MalformedURLException {
        String value = getProperty("svgc.svgURL");
        // A value that is not a valid URL throws MalformedURLException rather than giving null.
        return value == null ? null : new URL(value);
    }

    /**
     * Finds the PME version code: the highest level that sets svgc.pmeVersion or
     * svgc.handheldVersion gives it. No handheld version maps to a code. Without either, the
     * default is 1.2.
     */
    public VersionSource getPMEVersionSource() {
        // Within one level svgc.pmeVersion is checked first and wins, but a handheld version at a
        // higher level still beats a PME version below it. Example: pmeVersion in the -p file and
        // handheldVersion on the command line give a null code with the handheldVersion property.
        for (int i = levels.length - 1; i >= 0; i--) {
            String value = levels[i].getProperty(PME_VERSION);
            if (value != null) {
                return new VersionSource(value, new PMEProperty(PME_VERSION, value));
            }
            value = levels[i].getProperty(HANDHELD_VERSION);
            if (value != null) {
                // The code is null; the property tells the caller which setting to report.
                return new VersionSource(null, new PMEProperty(HANDHELD_VERSION, value));
            }
        }
        return new VersionSource(PmeVersion.VERSION_1_2.getCode(), null);
    }

    public PmeVersion getPMEVersion() {
        return PmeVersion.fromCode(getPMEVersionSource().getCode());
    }

    /**
     * @return the extension that a referenced file gets once compiled: svg and svgz become pme.
     */
    public String getTranslatedExtension(String extension) {
        // The match is case-sensitive: "SVG" comes back unchanged.
        if ("svg".equals(extension) || "svgz".equals(extension)) {
            return "pme";
        }
        return extension;
    }

    public boolean validateHyperlinkExtension(String extension) {
        return true;
    }

    public boolean validateImageExtension(String extension) {
        // The extension comes without its dot. SVG images are refused even though their type
        // starts with image/.
        String mime = MimeTypes.getInstance().mimeFromExtension("." + extension);
        return mime != null && mime.startsWith("image/") && !mime.equals("image/svg+xml");
    }

    public boolean validateAudioExtension(String extension) {
        String mime = MimeTypes.getInstance().mimeFromExtension("." + extension);
        return mime != null && mime.startsWith("audio/");
    }
}
