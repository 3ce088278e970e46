/*
 * Unit tests of PMEConverterContext, with no child process. Settings are placed at specification
 * levels, and each getter resolves its key from the highest level that holds it: LOWEST, then
 * DEFAULT_PROPERTIES_FILE, PROPERTIES_FILE and COMMAND_LINE, in rising order. The tests also cover
 * cloning, copying a setting between contexts, locking, and how values that cannot be parsed are
 * handled. JUnit creates a new instance of the class for each test method, so every test starts
 * from an untouched context.
 */
package net.rim.plazmic.internal.converter.svgtopme;

import static org.junit.Assert.*;

import java.awt.Color;
import java.text.ParseException;
import java.util.Properties;

import org.junit.Test;

import unnamed.PmeVersion;
import unnamed.Severity;

public class PMEConverterContextTest {

    private final PMEConverterContext ctx = new PMEConverterContext();

    private void set(PMEConverterContext.SpecificationLevel level, String key, String value) {
        ctx.setProperty(level, key, value);
    }

    @Test
    public void higherLevelWins() {
        // Version 1.2 is the default when nothing is set.
        assertEquals(PmeVersion.VERSION_1_2, ctx.getPMEVersion());
        set(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion", "02");
        assertEquals(PmeVersion.VERSION_0_2, ctx.getPMEVersion());
        Properties file = new Properties();
        file.setProperty("svgc.pmeVersion", "12");
        file.setProperty("svgc.outputencoding", "ISO-8859-1");
        // A whole Properties object is installed at one level; resolution is per key, so the
        // output encoding set only in this file still wins after higher levels set the version.
        ctx.setProperties(PMEConverterContext.SpecificationLevel.DEFAULT_PROPERTIES_FILE, file);
        assertEquals(PmeVersion.VERSION_1_2, ctx.getPMEVersion());
        set(PMEConverterContext.SpecificationLevel.PROPERTIES_FILE, "svgc.pmeVersion", "02");
        assertEquals(PmeVersion.VERSION_0_2, ctx.getPMEVersion());
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.pmeVersion", "12");
        assertEquals(PmeVersion.VERSION_1_2, ctx.getPMEVersion());
        assertEquals("ISO-8859-1", ctx.getOutputEncoding());
    }

    @Test
    public void handheldVersionAboveADocumentVersionIsReportedAsInvalid() {
        set(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion", "02");
        set(PMEConverterContext.SpecificationLevel.PROPERTIES_FILE, "svgc.handheldVersion", "4.0");
        // The handheld version 4.0 set at the properties-file level is reported as the deciding
        // property with a null code, even though the version 02 set at the lowest level exists.
        PMEConverterContext.VersionSource source = ctx.getPMEVersionSource();
        assertNull(source.getCode());
        assertEquals("svgc.handheldVersion", source.getProperty().getKey());
        assertEquals("4.0", source.getProperty().getValue());
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.pmeVersion", "9");
        // An unparseable command-line version becomes the reported source, and getPMEVersion then
        // returns null.
        assertEquals("svgc.pmeVersion", ctx.getPMEVersionSource().getProperty().getKey());
        assertNull(ctx.getPMEVersion());
    }

    @Test
    public void cloneKeepsPerFileSettingsApartAndCopyBackKeepsTheLevel() throws Exception {
        // The clone holds its own settings; values set on the copy never reach ctx.
        PMEConverterContext copy = (PMEConverterContext) ctx.clone();
        copy.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.svgURL", "file:/a.svg");
        copy.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmbOutput", "true");
        assertFalse(ctx.isSpecified("svgc.svgURL"));
        // Copies the value from copy together with its level, LOWEST, so the default-file value
        // set next overrides it.
        ctx.setPropertyFromSource("svgc.pmbOutput", copy);
        assertTrue(ctx.isPMBOutput());
        set(PMEConverterContext.SpecificationLevel.DEFAULT_PROPERTIES_FILE, "svgc.pmbOutput", "false");
        assertFalse("the copied value stays at the lowest level", ctx.isPMBOutput());
    }

    @Test
    public void lockedContextRefusesChanges() throws Exception {
        // A locked context throws IllegalStateException on any change, while its clone stays
        // modifiable and unlock restores changes.
        ctx.lock();
        try {
            set(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion", "02");
            fail();
        } catch (IllegalStateException expected) {
        }
        PMEConverterContext copy = (PMEConverterContext) ctx.clone();
        copy.setProperty(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion", "02");
        ctx.unlock();
        set(PMEConverterContext.SpecificationLevel.LOWEST, "svgc.pmeVersion", "02");
    }

    @Test
    public void errorLevelFiltersBySeverity() {
        assertSame(Severity.MESSAGE, ctx.getErrorLevel());
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.errorLevel", "Warnings");
        Severity level = ctx.getErrorLevel();
        assertTrue(level.isAtMost(Severity.ERROR));
        assertTrue(level.isAtMost(Severity.WARNING));
        assertFalse(level.isAtMost(Severity.MESSAGE));
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.errorLevel", "errors");
        assertFalse(ctx.getErrorLevel().isAtMost(Severity.WARNING));
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.errorLevel", "loud");
        // An unknown level name falls back to DEFAULT_ERROR_LEVEL instead of throwing.
        assertSame(PMEConverterContext.DEFAULT_ERROR_LEVEL, ctx.getErrorLevel());
    }

    @Test
    public void backgroundColour() throws ParseException {
        assertEquals(PMEConverterContext.DEFAULT_BG_COLOR, ctx.getBgColor());
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.bgColor", "#00f");
        // The three-digit form "#00f" expands to pure blue.
        assertEquals(Color.blue, ctx.getBgColor());
        set(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.bgColor", "sky");
        try {
            // A bad colour is accepted when set and fails only here, when it is parsed.
            ctx.getBgColor();
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void referencedFileExtensions() {
        // Only compiled source extensions are translated, so svgz becomes pme while png is kept;
        // image extensions are matched regardless of case, and a sound extension is not a valid
        // image extension, nor the reverse.
        assertEquals("pme", ctx.getTranslatedExtension("svgz"));
        assertEquals("png", ctx.getTranslatedExtension("png"));
        assertTrue(ctx.validateImageExtension("PNG"));
        assertFalse(ctx.validateImageExtension("svg"));
        assertFalse(ctx.validateImageExtension("mid"));
        assertTrue(ctx.validateAudioExtension("mid"));
        assertFalse(ctx.validateAudioExtension("png"));
    }
}
