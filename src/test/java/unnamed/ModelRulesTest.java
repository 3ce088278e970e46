/*
 * Pins the model-building rules for shapes, references, patterns, text, switches, images, fonts,
 * titles and XForms controls by compiling small SVG 1.2 documents and checking the logged events
 * or the output bytes. The root also declares the XForms and extents namespaces. The context is a
 * field so a test can set properties before run; reassigning it drops those settings. fail builds
 * a one-error result, pattern wraps content in a pattern inside defs that a rect uses as its fill,
 * and contains searches the output bytes as text.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;

/**
 * The rules of the PME 1.2 model builder, run through the whole compiler.
 */
public class ModelRulesTest {

    private static final String RECT = "<rect id='r' width='5' height='5'/>";
    private static final String IMAGE = "<image id='im' width='10' height='10' xlink:href='a.png'/>";
    /**
     * A valid model with one instance of two fields, name and city, and one submission, all inside
     * defs.
     */
    private static final String MODEL = "<defs><xf:model id='m'><xf:instance><name/><city/></xf:instance>"
            + "<xf:submission id='sub' xf:method='post' xf:action='http://x/y'/></xf:model></defs>";
    /**
     * Position and size of a control; ModelRulesTest shows width and height are required.
     */
    private static final String EXTENTS = " pe:x='1' pe:y='2' pe:width='50' pe:height='10'";

    /**
     * Shared by run across a test; tests that change settings replace it before the next check.
     */
    private PMEConverterContext ctx = new PMEConverterContext();
    private byte[] out;

    /** Compiles a 1.2 document with this body: "ok" or "fail" (no output), then each event with its data. */
    private String run(String body) throws Exception {
        EventLog log = new EventLog();
        out = log.compile("<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink'"
                + " xmlns:xf='http://www.w3.org/2002/xforms' xmlns:pe='http://www.plazmic.com/plazmic_extents'"
                + " version='1.2' width='100' height='100'>" + body + "</svg>", ctx);
        return (out == null ? "fail " : "ok ") + log.shown();
    }

    private byte[] clean(String body) throws Exception {
        assertEquals(body, "ok []", run(body));
        return out;
    }

    private static String fail(String id, String data) {
        return "fail [error:" + id + "[" + data + "]]";
    }

    private static String pattern(String attributes, String content) {
        return "<defs><pattern id='pt' width='10' height='10'" + attributes + ">" + content + "</pattern></defs>"
                + "<rect id='r' width='5' height='5' fill='url(#pt)'/>";
    }

    private static boolean contains(byte[] bytes, String text) throws Exception {
        // ISO-8859-1 maps each byte to one char, so any output decodes and ASCII text is found as
        // written.
        return new String(bytes, "ISO-8859-1").contains(text);
    }

    @Test
    public void unsupportedElementsAndPropertiesAreReportedWithTheirSeverity() throws Exception {
        // Each element gives one unsupported_element error; ex:foo comes from a foreign namespace.
        String[] elements = { "metadata", "use", "linearGradient", "foreignObject", "tspan", "ex:foo" };
        for (int i = 0; i < elements.length; i++) {
            assertEquals(fail("unsupported_element", elements[i]),
                    run("<" + elements[i] + " xmlns:ex='http://example.org/'/>"));
        }
        // Group opacity and stroke-miterlimit only warn, and the document still compiles.
        assertEquals("ok [warning:unsupported_attribute[opacity, g, g]]",
                run("<g id='g' opacity='0.5'>" + RECT + "</g>"));
        assertEquals("ok [warning:unsupported_attribute[stroke-miterlimit, rect, r]]",
                run("<rect id='r' width='5' height='5' stroke-miterlimit='3'/>"));
        // An unsupported property in style warns and lists the property names, while an unknown
        // one fails.
        assertEquals("ok [warning:unsupported_properties[filter:url(#x), style, rect, r, [filter]]]",
                run("<rect id='r' width='5' height='5' style='filter:url(#x)'/>"));
        assertEquals(fail("invalid_attribute_unsupported_properties", "fill:red;bogus:1, style, rect, r, [bogus]"),
                run("<rect id='r' width='5' height='5' style='fill:red;bogus:1'/>"));
        // A declaration without a colon makes the whole style invalid.
        assertEquals(fail("invalid_attribute", "fill, style, rect, r"),
                run("<rect id='r' width='5' height='5' style='fill'/>"));
        // A shape inside text fails, while a tspan inside textArea only warns.
        assertEquals(fail("unsupported_nesting", "text, t, rect, r"),
                run("<text id='t' x='1' y='2'>a" + RECT + "</text>"));
        assertEquals("ok [warning:unsupported_nesting[textArea, ta, tspan, s]]",
                run("<textArea id='ta' width='50' height='20'>one<tBreak/>two <tspan id='s'>three</tspan></textArea>"));
    }

    @Test
    public void shapeAttributesMustBeValidAndTheRequiredOnesPresent() throws Exception {
        // Each case is the tag with its attributes, then the expected error id and data.
        String[][] cases = {
            { "rect height='5'", "missing_required_attribute", "width, rect, r" },
            { "rect width='-5' height='5'", "invalid_attribute", "-5, width, rect, r" },
            { "rect width='abc' height='5'", "invalid_attribute", "abc, width, rect, r" },
            { "rect width='5' height='5' rx='-2'", "invalid_attribute", "-2, rx, rect, r" },
            { "circle cx='1'", "missing_required_attribute", "r, circle, r" },
            { "circle r='-5'", "invalid_attribute", "-5, r, circle, r" },
            { "circle r='5' cx='z'", "invalid_attribute", "z, cx, circle, r" },
            { "ellipse rx='5'", "missing_required_attribute", "ry, ellipse, r" },
            { "ellipse rx='-5' ry='2'", "invalid_attribute", "-5, rx, ellipse, r" },
            { "polyline fill-rule='evenodd'", "missing_required_attribute", "points, polyline, r" },
            { "polyline points='0,0 5' fill-rule='evenodd'", "invalid_attribute", "0,0 5, points, polyline, r" },
            { "polygon points='0,0 a,5' fill-rule='evenodd'", "invalid_attribute", "0,0 a,5, points, polygon, r" },
            { "path d='X0 0' fill-rule='evenodd'", "invalid_attribute", "X0 0, d, path, r" } };
        for (int i = 0; i < cases.length; i++) {
            // Every case has a space after the tag; the loop gives each element the id r, so r is
            // the last datum.
            String tag = cases[i][0].substring(0, cases[i][0].indexOf(' '));
            assertEquals(fail(cases[i][1], cases[i][2]),
                    run("<" + tag + " id='r'" + cases[i][0].substring(tag.length()) + "/>"));
        }
        byte[] rounded = clean("<rect id='r' width='5' height='5' rx='2'/>");
        // rx alone compiles the same as equal rx and ry, and rounding changes the bytes compared
        // with the plain rect.
        assertArrayEquals(rounded, clean("<rect id='r' width='5' height='5' rx='2' ry='2'/>"));
        assertFalse(Arrays.equals(rounded, clean(RECT)));
        // Circle, ellipse and line compile with their other attributes left to defaults.
        clean("<circle id='c' r='5'/><ellipse id='e' rx='5' ry='3'/><line id='l'/><line x1='0' y1='0' x2='5' y2='5'/>");
        clean("<polyline points='0,0 5,5 10,0' fill-rule='evenodd'/>");
        clean("<polygon points='0,0 5,5 10,0' fill-rule='evenodd'/>");
        // a filled path states its fill-rule, and only evenodd is supported
        assertEquals("ok [warning:missing_required_attribute[fill-rule, path, p]]",
                run("<path id='p' d='M0 0 L5 5'/>"));
        assertEquals("ok [warning:unsupported_attribute_value[path, p, fill-rule, nonzero]]",
                run("<path id='p' d='M0 0 L5 5' fill-rule='nonzero'/>"));
        // A root without a size reports width and then height.
        String root = "<svg xmlns='http://www.w3.org/2000/svg' version='1.2'";
        assertEquals("fail [error:missing_required_attribute[width, svg, $unnamed$], "
                + "error:missing_required_attribute[height, svg, $unnamed$]]", run(root + ">" + RECT + "</svg>"));
        assertEquals(fail("invalid_attribute", "#1, viewport-fill, svg, $unnamed$"),
                run(root + " width='9' height='9' viewport-fill='#1'/>"));
    }

    @Test
    public void backgroundColorIsIgnoredWithAWarningAndTheVersionVariableIsOptional() throws Exception {
        byte[] plain = clean(RECT);
        // The version variable is written by default.
        assertTrue(contains(plain, "SVGC Version"));
        // Set at command-line level, bgColor only warns, with no data, and the output bytes stay
        // unchanged.
        ctx.setProperty(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.bgColor", "#ff0000");
        assertEquals("ok [warning:warning_bgcolor[]]", run(RECT));
        assertArrayEquals(plain, out);
        // A fresh context, so the bgColor setting does not reach the next check.
        ctx = new PMEConverterContext();
        ctx.setProperty(PMEConverterContext.SpecificationLevel.COMMAND_LINE, "svgc.includeVersion", "false");
        assertFalse(contains(clean(RECT), "SVGC Version"));
    }

    @Test
    public void referencesMustNameAnElementThatTheyMayUse() throws Exception {
        assertEquals(fail("element_not_found", "rect, r, zz"),
                run("<rect id='r' width='5' height='5' fill='url(#zz)'/>"));
        // Rect q exists later in the document, yet the fill reference to it is reported as not
        // found.
        assertEquals(fail("element_not_found", "rect, r, q"),
                run("<rect id='r' width='5' height='5' fill='url(#q)'/><rect id='q' width='5' height='5'/>"));
        String animate = "<animate id='an' attributeName='x' from='0' to='1' dur='1s' xlink:href=";
        assertEquals(fail("element_not_found", "animate, an, zz"), run(animate + "'#zz'/>"));
        // An href without the leading # is invalid for animate.
        assertEquals(fail("invalid_attribute", "zz, xlink:href, animate, an"), run(animate + "'zz'/>"));
        // An image inside a pattern cannot be an animation target.
        assertEquals(fail("restricted_reference", "im, animate, an"), run(pattern("", IMAGE) + animate + "'#im'/>"));
        // a link to an animation starts it when a child of the link is activated
        assertArrayEquals(clean("<g>" + RECT + "</g>" + animate + "'#r' begin='r.activate'/>"),
                clean("<a xlink:href='#an'>" + RECT + "</a>" + animate + "'#r' begin='indefinite'/>"));
        // A link to another file compiles cleanly.
        clean("<a xlink:href='other.svg'>" + RECT + "</a>");
        // A local link to an unknown id fails, reported against the unnamed a.
        assertEquals(fail("element_not_found", "a, $unnamed$, zz"), run("<a xlink:href='#zz'>" + RECT + "</a>"));
        // an empty seq has no last child for its end to refer to
        clean("<seq id='sq'/>");
    }

    @Test
    public void aPatternIsOneImageOfItsOwnSizeInsideDefs() throws Exception {
        byte[] filled = clean(pattern("", IMAGE));
        // The pattern fill changes the bytes compared with the plain rect.
        assertFalse(Arrays.equals(clean(RECT), filled));
        // patternUnits='userSpaceOnUse' and a patternTransform leave the output unchanged.
        assertArrayEquals(filled,
                clean(pattern(" patternUnits='userSpaceOnUse' patternTransform='rotate(10)'", IMAGE)));
        // Every pattern error also loses the pattern, so the rect's fill reference fails too; that
        // error ends each expected string.
        String lost = ", error:element_not_found[rect, r, pt]]";
        assertEquals("fail [error:invalid_attribute[bogus, patternTransform, pattern, pt]" + lost,
                run(pattern(" patternTransform='bogus'", IMAGE)));
        // An image half the pattern's size is refused.
        assertEquals("fail [error:invalid_pattern_image_size[im, pt]" + lost,
                run(pattern("", IMAGE.replace("'10'", "'5'"))));
        // A pattern with no image is invalid.
        assertEquals("fail [error:invalid_pattern[pt]" + lost, run(pattern("", "")));
        // Only the start is checked, since a second invalid_attribute follows the bad x.
        assertTrue(run(pattern("", IMAGE.replace("id='im'", "id='im' x='q'")))
                .startsWith("fail [error:invalid_attribute[q, x, image, im], error:invalid_attribute"));
        // A rect in a pattern gives three errors: the nesting, the pattern and the lost reference.
        assertEquals("fail [error:unsupported_nesting[pattern, pt, rect, x], error:invalid_pattern[pt]" + lost,
                run(pattern("", "<rect id='x' width='10' height='10'/>")));
        // A second image gives one error, and the fill reference survives.
        assertEquals(fail("pattern_children_ignored", "pt"), run(pattern("", IMAGE + IMAGE.replace("'im'", "'im2'"))));
        // An offset image only warns.
        assertEquals("ok [warning:invalid_pattern_image_offset[im, pt]]",
                run(pattern("", IMAGE.replace("id='im'", "id='im' x='1'"))));
        assertEquals("ok [warning:invalid_attribute[objectBoundingBox, patternUnits, pattern, pt]]",
                run(pattern(" patternUnits='objectBoundingBox'", IMAGE)));
        assertEquals("ok [warning:unsupported_attribute[viewBox, pattern, pt]]",
                run(pattern(" viewBox='0 0 1 1'", IMAGE)));
        // viewBox on a pattern only warns, but preserveAspectRatio fails.
        assertEquals(fail("unsupported_attribute", "preserveAspectRatio, pattern, pt"),
                run(pattern(" preserveAspectRatio='none'", IMAGE)));
        // The same pattern outside defs is refused.
        assertEquals(fail("unsupported_nesting_outside", "defs, pt, pattern"),
                run(pattern("", IMAGE).replace("<defs>", "").replace("</defs>", "")));
    }

    @Test
    public void textAndSwitchContent() throws Exception {
        clean("<text id='t' x='1' y='2'>hello <tspan id='s' fill='red'>world</tspan></text>");
        assertEquals(fail("invalid_attribute", "a, x, text, t"), run("<text id='t' x='a' y='2'>hello</text>"));
        assertEquals(fail("invalid_attribute", "q, x, tspan, s"),
                run("<text id='t'>a <tspan id='s' x='q'>b</tspan></text>"));
        // A textArea with no width or height compiles.
        clean("<textArea id='ta' x='1' y='2'>one<tBreak/>two</textArea>");
        assertEquals(fail("invalid_attribute", "q, x, tspan, s"),
                run("<textArea id='ta' width='50' height='20'>a <tspan id='s' x='q'>b</tspan></textArea>"));
        String weight = "<text id='t' x='1' y='2'>B</text><set xlink:href='#t' attributeName='font-weight' to=";
        // font-weight 700 and bold compile to the same bytes.
        assertArrayEquals(clean(weight + "'700' begin='1s'/>"), clean(weight + "'bold' begin='1s'/>"));
        assertEquals(fail("invalid_attribute", "-5, width, textArea, ta"),
                run("<textArea id='ta' width='-5' height='20'>one</textArea>"));

        String object = "<foreignObject id='fo' width='10' height='10'><p xmlns='http://www.w3.org/1999/xhtml'>hi</p>"
                + "</foreignObject>";
        clean("<switch id='sw'>" + object + "</switch>");
        // The newlines around the child count as further content, so the switch fails.
        assertEquals(fail("switch_children_ignored", "sw"), run("<switch id='sw'>\n" + object + "\n</switch>"));
        // A second child is refused as well.
        assertEquals(fail("switch_children_ignored", "sw"), run("<switch id='sw'>" + object + RECT + "</switch>"));
        String group = "<rect id='c1' width='5' height='5'/><rect id='c2' width='5' height='5'/></switchGroup>";
        clean("<switchGroup id='sg' currentChild='c1'>" + group);
        // currentChild may be none, and set may change it.
        clean("<switchGroup id='sg' currentChild='none'>" + group);
        clean("<switchGroup id='sg' currentChild='c1'>" + group
                + "<set xlink:href='#sg' attributeName='currentChild' to='c2' begin='1s'/>");
        // currentChild must name an element that exists.
        assertEquals(fail("invalid_attribute", "zz, currentChild, switchGroup, sg"),
                run("<switchGroup id='sg' currentChild='zz'>" + group));
    }

    @Test
    public void imagesFontFacesAndTitles() throws Exception {
        clean(IMAGE);
        assertEquals(fail("invalid_attribute", "-10, width, image, im"),
                run(IMAGE.replace("width='10'", "width='-10'")));
        assertEquals(fail("invalid_attribute", "0 0 a, viewBox, image, im"),
                run(IMAGE.replace("id='im'", "id='im' viewBox='0 0 a'")));
        assertEquals(fail("invalid_attribute", " , preserveAspectRatio, image, im"),
                run(IMAGE.replace("id='im'", "id='im' preserveAspectRatio=' '")));
        // The bytes of an empty body; a font-face with a source URI adds to them, while one
        // without a source does not.
        byte[] empty = clean("");
        assertFalse(Arrays.equals(empty, clean("<font-face font-family='Foo'><font-face-src>"
                + "<font-face-uri xlink:href='foo.ttf'/></font-face-src></font-face>")));
        assertArrayEquals(empty, clean("<font-face font-family='Foo'/>"));
        // only the first title and desc of the root become document variables
        assertTrue(contains(clean("<title>T1</title><title>T2</title><desc>D1</desc>"), "T1"));
        // Only D1 and the first title are written; T2 is not.
        assertTrue(contains(out, "D1") && !contains(out, "T2"));
        // A title inside a group is not written.
        assertFalse(contains(clean("<g><title>T3</title></g>"), "T3"));
    }

    @Test
    public void xformsControlsBindOnceToAFieldOfAModelWithInstanceAndSubmission() throws Exception {
        // Two controls bound to different fields of the same model.
        clean(MODEL + "<xf:input id='i' xf:model='m' xf:ref='name'" + EXTENTS + "/>"
                + "<xf:textarea id='t' xf:model='m' xf:ref='city'" + EXTENTS + "/>");
        // Missing pe:width and pe:height are reported as width and height.
        assertEquals("fail [error:missing_required_attribute[width, xf:input, i], "
                + "error:missing_required_attribute[height, xf:input, i]]",
                run(MODEL + "<xf:input id='i' xf:model='m' xf:ref='name' pe:x='1' pe:y='2'/>"));
        String input = MODEL + "<xf:input id='i'" + EXTENTS + " xf:model=";
        // A second control on the same field fails; the data are the control kind, the new id, the
        // field and the first control's id.
        assertEquals(fail("extra_xforms_control", "input, j, name, i"),
                run(input + "'m' xf:ref='name'/>" + "<xf:input id='j' xf:model='m' xf:ref='name'" + EXTENTS + "/>"));
        // An unknown field and an unknown model are each invalid.
        assertEquals(fail("invalid_attribute", "zip, ref, input, i"), run(input + "'m' xf:ref='zip'/>"));
        assertEquals(fail("invalid_attribute", "nomodel, model, input, i"), run(input + "'nomodel' xf:ref='name'/>"));

        String model = "<defs><xf:model id='m'>";
        String instance = "<xf:instance><name/></xf:instance>";
        String submission = "<xf:submission id='sub' xf:method='post' xf:action='http://x/y'/>";
        // A model needs one instance and a submission.
        assertEquals(fail("missing_required_child", "model, m, instance"),
                run(model + submission + "</xf:model></defs>"));
        assertEquals(fail("missing_required_child", "model, m, submission"),
                run(model + instance + "</xf:model></defs>"));
        // A second instance is reported as one unexpected child.
        assertEquals(fail("unexpected_children", "model, m, 1, instance"),
                run(model + instance + instance + submission + "</xf:model></defs>"));
        // A submission without method is reported, and the model then counts its submission as
        // missing.
        assertEquals("fail [error:missing_required_attribute[method, xf:submission, sub], "
                + "error:missing_required_child[model, m, submission]]",
                run(model + instance + submission.replace("xf:method='post'", "") + "</xf:model></defs>"));
        // substring(6) strips the six characters of "<defs>", leaving the model outside defs.
        assertEquals(fail("unsupported_nesting_outside", "defs, m, model"),
                run(model.substring(6) + instance + submission + "</xf:model>"));
    }

    @Test
    public void xformsSubmitAndTriggerNameAModelAndItsSubmission() throws Exception {
        // submit and trigger compile inside defs, with a model and, for submit, a submission.
        clean(MODEL + "<defs><xf:submit id='s' xf:model='m' xf:submission='sub'/></defs>");
        clean(MODEL + "<defs><xf:trigger id='tr'><xf:reset xf:model='m'/></xf:trigger></defs>");
        String submit = MODEL + "<defs><xf:submit id='s' ";
        assertEquals(fail("invalid_attribute", "nosub, submission, submit, s"),
                run(submit + "xf:model='m' xf:submission='nosub'/></defs>"));
        assertEquals(fail("invalid_attribute", "nomodel, model, xf:submit, s"),
                run(submit + "xf:model='nomodel' xf:submission='sub'/></defs>"));
        assertEquals(fail("missing_required_attribute", "model, xf:submit, s"),
                run(submit + "xf:submission='sub'/></defs>"));
        assertEquals(fail("missing_required_attribute", "submission, xf:submit, s"),
                run(submit + "xf:model='m'/></defs>"));
        assertEquals(fail("missing_required_attribute", "model, xf:trigger, tr"),
                run(MODEL + "<defs><xf:trigger id='tr'/></defs>"));
        // submit outside defs is refused.
        assertEquals(fail("unsupported_nesting_outside", "defs, s, submit"),
                run(MODEL + "<xf:submit id='s' xf:model='m' xf:submission='sub'/>"));
    }
}
