/*
 * Converts SVG DOM elements into the converter's model objects: each public convert method reads
 * its geometry attributes, builds and tags the model element, and builds an SvgStyle from the
 * element plus the context's inherited, presentation, form and opacity data. Shared apply helpers
 * then copy paint, font, rendering hints, conditional attributes and transforms onto the element,
 * and applyElementStyle registers it in the context under its name. All reports, deferred paint
 * references and the style stack live in the shared ConversionContext. Group, link, svg and switch
 * conversions push their style onto that stack through applyDefaultFillRule, and applyFillRule
 * later searches it for an inherited fill-rule. Most conversions report an AttributeException and
 * return null instead of throwing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts SVG DOM elements into the converter's element model.
 */
public class ElementConverter {

    /**
     * Shared by every method here: it supplies the inherited and presentation data for each
     * SvgStyle, receives every error, warning and unsupported-feature report, holds deferred paint
     * references, and keeps the style stack that applyFillRule reads.
     */
    private ConversionContext context;

    /** font families that have already been reported */
    private List reportedFontFamilies;

    /**
     * The font-family list starts empty for each converter, so each family is passed to
     * reportFontFamilyAttribute at most once per converter instance.
     */
    public ElementConverter(ConversionContext context) {
        this.context = context;
        // The list is compared with contains, so two families are treated as the same only when
        // their strings are equal; "Arial" and "arial" are reported separately.
        reportedFontFamilies = new ArrayList();
    }

    /**
     * Builds a g group element. The steps run in a fixed order: style first, then fonts and
     * element style, and last applyDefaultFillRule, which pushes this group's style onto the
     * context's style stack. If any step throws, the push never happens and null is returned.
     */
    public GroupElement convertGroup(Element input) {
        GroupElement group;
        try {
            // The id may be null when the attribute is absent; the same null name is later used
            // for reports and for the context registration.
            group =
                    new GroupElement(
                    AttributeUtils.getAttributeOrNull(input, "id"));
            group.setTagName("g");

            // The style must exist before any apply call, because every later step reads its
            // values from this object rather than from the raw attributes.
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            // Unsupported style attributes are reported once per element, before any property is
            // applied, so they are reported even when a later step fails.
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        group.getTagName(),
                        group.getName(),
                        style);
            }
            applyFontProperties(
                    group,
                    group.getTagName(),
                    input,
                    style);
            applyElementStyle(group, input, style);
            // Kept last so the style is pushed onto the stack only after the group converted;
            // descendant paths and polygons then find this group's fill-rule when they search the
            // stack.
            applyDefaultFillRule(input, style);
        } catch (AttributeException ex) {
            // The report uses the literal tag and the raw id attribute, because the group variable
            // may not have been assigned when the exception was thrown.
            context.reportInvalidAttribute(
                    "g",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return group;
    }

    /**
     * Converts an a element exactly like a group, with tag "a"; its style is also pushed onto the
     * context's style stack so links act as containers for fill-rule inheritance.
     */
    public GroupElement convertLink(Element input) {
        GroupElement group;
        try {
            group =
                    new GroupElement(
                    AttributeUtils.getAttributeOrNull(input, "id"));
            group.setTagName("a");

            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        group.getTagName(),
                        group.getName(),
                        style);
            }
            applyFontProperties(
                    group,
                    group.getTagName(),
                    input,
                    style);
            applyElementStyle(
                    group,
                    input,
                    style);
            applyDefaultFillRule(input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute("a",
                    AttributeUtils.getAttributeOrNull(input, "id"), ex);
            return null;
        }
        return group;
    }

    /**
     * Builds the svg root from position, zoomAndPan, viewport fill, viewBox, hotspot-wrap and the
     * width and height extents, then applies fonts and element style and pushes the root style
     * onto the style stack.
     */
    public SvgRoot convertSvg(Element input) {
        SvgRoot root;
        // Declared outside the try so the ParseException handler can report the exact text that
        // failed to parse.
        String viewportFillText = null;
        try {
            float x = AttributeUtils.getFloatAttribute(input, "x", 0);
            float y = AttributeUtils.getFloatAttribute(input, "y", 0);
            // An absent zoomAndPan attribute becomes "magnify"; any present value is passed
            // through unchecked.
            String zoomAndPan =
                    AttributeUtils.getAttributeOrDefault(
                    input, "zoomAndPan", "magnify");
            viewportFillText =
                    AttributeUtils.getAttributeOrNull(
                    input, "viewport-fill");
            // background-fill is read only when viewport-fill is absent, so when both are present
            // viewport-fill wins.
            if (viewportFillText == null) {
                viewportFillText =
                        AttributeUtils.getAttributeOrNull(
                        input, "background-fill");
            }
            Color viewportFill = null;
            if (viewportFillText != null) {
                viewportFill = ColorParser.parse(viewportFillText);
            }
            // Returns null when there is no viewBox attribute; SvgRoot receives that null
            // unchanged.
            ViewportInfo viewport = buildViewport(input);
            // The attribute defaults to the text "true"; Boolean.valueOf gives true only for
            // "true" in any letter case, so "yes" or "1" turns hotspot wrapping off.
            String hotspotWrapText =
                    AttributeUtils.getAttributeOrDefault(
                    input, "hotspot-wrap", Boolean.TRUE.toString());
            boolean hotspotWrap = Boolean.valueOf(hotspotWrapText).
                    booleanValue();
            root =
                    new SvgRoot(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    viewport, zoomAndPan, viewportFill, x, y,
                    hotspotWrap);
            root.setTagName("svg");
            // Passing true makes a missing width or height a reported error; either way the
            // missing extent defaults to 100%.
            applyExtents(input, root, true);
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        "svg",
                        root.getName(),
                        style);
            }
            applyFontProperties(
                    root,
                    root.getTagName(),
                    input,
                    style);
            applyElementStyle(root, input, style);
            applyDefaultFillRule(input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "svg",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        } catch (java.text.ParseException pe) {
            context.reportInvalidAttribute(
                    "svg",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    "viewport-fill",
                    viewportFillText);
            return null;
        }
        return root;
    }

    /**
     * Builds a switch group whose selected child is the raw currentChild attribute; like groups,
     * its style is pushed onto the style stack at the end.
     */
    public SwitchGroup convertSwitch(Element input) {
        SwitchGroup group = null;
        try {
            group =
                    new SwitchGroup(
                    AttributeUtils.getAttributeOrNull(input, "id"));
            String currentChild =
                    AttributeUtils.getAttributeOrNull(input,
                    "currentChild");
            group.setTagName("switchGroup");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());

            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        "switchGroup",
                        group.getName(),
                        style);
            }
            applyFontProperties(
                    group,
                    group.getTagName(),
                    input,
                    style);
            applyElementStyle(group, input, style);
            // Set after applyElementStyle, and may be null when currentChild is absent; no check
            // is made that the id names an actual child.
            group.setSelectedId(currentChild);
            applyDefaultFillRule(input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "switchGroup",
                    AttributeUtils.getAttributeOrNull(input, "id"), ex);
            return null;
        }
        return group;
    }

    /**
     * Builds an image from position, href, an optional viewBox and the width and height extents.
     * Images get no font properties and do not push a style, so they never act as fill-rule
     * containers.
     */
    public ImageElement2 convertImage(Element input) {
        ImageElement2 image;
        ViewportInfo viewport;
        try {
            float x = AttributeUtils.getFloatAttribute(input, "x", 0);
            float y = AttributeUtils.getFloatAttribute(input, "y", 0);
            String href = AttributeUtils.getAttributeOrNull(input,
                    "xlink:href");
            // The viewport and its aspect ratio exist only when a viewBox is present.
            viewport = buildViewport(input);
            image =
                    new ImageElement2(
                    AttributeUtils.getAttributeOrNull(input, "id"), href,
                    x, y, viewport);
            // false means a missing width or height is not reported; the image silently gets 100%
            // for that extent.
            applyExtents(input, image, false);
            image.setTagName("image");
            // Without a viewBox the image still gets a layout: all four numbers 0 plus the aspect
            // ratio parsed from preserveAspectRatio, which defaults to "xMidYMid meet".
            if (viewport == null) {
                // Set default layout
                image.setLayout(0, 0, 0, 0,
                        parseAspectRatio(input));
            }
            SvgStyle style =
                    new SvgStyle(
                    input,
                    this.context.getInheritedProperties(),
                    this.context.getPresentationProperties(),
                    this.context.getFormAttributesByElement(),
                    this.context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                this.context.reportUnsupportedProperties(
                        "image",
                        image.getName(), style);
            }
            applyElementStyle(image, input, style);
        } catch (AttributeException ex) {
            this.context.reportInvalidAttribute(
                    "image",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return image;
    }

    /**
     * Stores the whole foreignObject as serialized markup inside a Path element, together with its
     * position, viewport and extents. If serialization yields null the element is reported as
     * missing and nothing is built.
     */
    public Path convertForeignObject(Element input) {
        String content = NodeSerializer.serializeNode(input, false);
        if (content == null) {
            this.context.reportMissingAttribute(
                    "foreignObject",
                    AttributeUtils.getAttributeOrNull(input, "id"));
            return null;
        }
        try {
            float x = AttributeUtils.getFloatAttribute(input, "x", 0);
            float y = AttributeUtils.getFloatAttribute(input, "y", 0);
            ViewportInfo viewport = buildViewport(input);
            Path pathElement =
                    new Path(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    content, x, y, viewport);
            pathElement.setTagName("foreignObject");
            // Extents are optional here: missing width or height are not reported and default to
            // 100%.
            applyExtents(input, pathElement, false);
            SvgStyle style =
                    new SvgStyle(
                    input,
                    this.context.getInheritedProperties(),
                    this.context.getPresentationProperties(),
                    this.context.getFormAttributesByElement(),
                    this.context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                this.context.reportUnsupportedProperties(
                        pathElement.getTagName(),
                        pathElement.getName(),
                        style);
            }
            applyElementStyle(pathElement, input, style);
            return pathElement;
        } catch (AttributeException ex) {
            this.context.reportInvalidAttribute(
                    "foreignObject",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
    }

    /**
     * Turns an XForms control into a Path holding the serialized control, wrapped in a binding
     * that records its model and ref. Three checks run in order and each stops the conversion with
     * null: serialization result, model, ref.
     */
    public XFormsBinding convertXFormsControl(Element input,
            String tagName,
            int ignoredBindIndex) {
        String content = NodeSerializer.serializeNode(input, true);
        if (content == null) {
            this.context.reportMissingAttribute(
                    input.getLocalName(),
                    AttributeUtils.getAttributeOrNull(input, "id"));
            return null;
        }
        String model =
                AttributeUtils.getAttributeNSOrNull(input,
                XFormsNames.xformsNamespace, "model");
        // An empty model counts as missing, the same as an absent one, and is reported with the
        // attribute name.
        if (model == null
                || model.equals("")) {
            this.context.reportMissingAttribute(
                    input.getLocalName(),
                    AttributeUtils.getAttributeOrNull(input, "id"), "model");
            return null;
        }
        String ref =
                AttributeUtils.getAttributeNSOrNull(input,
                XFormsNames.xformsNamespace, "ref");
        // ref follows the same rule as model: null or empty stops the conversion.
        if (ref == null
                || ref.equals("")) {
            this.context.reportMissingAttribute(
                    input.getLocalName(),
                    AttributeUtils.getAttributeOrNull(input, "id"), "ref");
            return null;
        }
        try {
            // Position comes from x and y in the extents namespace, not from the plain x and y
            // attributes; each defaults to 0.
            float x = AttributeUtils.getFloatAttributeNS(input,
                    "http://www.plazmic.com/plazmic_extents", "x", 0);
            float y = AttributeUtils.getFloatAttributeNS(input,
                    "http://www.plazmic.com/plazmic_extents", "y", 0);
            ViewportInfo viewport = buildViewport(input);
            Path pathElement =
                    new Path(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    content, x, y, viewport);
            // The tag name is supplied by the caller
            pathElement.setTagName(tagName);
            // Unlike applyExtents, readExtents reads the extents namespace and always reports a
            // missing width or height, then uses 100%.
            readExtents(input, pathElement);
            SvgStyle style =
                    new SvgStyle(
                    input,
                    this.context.getInheritedProperties(),
                    this.context.getPresentationProperties(),
                    this.context.getFormAttributesByElement(),
                    this.context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                this.context.reportUnsupportedProperties(
                        pathElement.getTagName(),
                        pathElement.getName(), style);
            }
            applyElementStyle(pathElement, input, style);
            // Mark the widget as requiring the xforms-controls extension.
            pathElement.setRequiredExtensions("pme://xforms-controls");
            // The binding is the only return path that carries model and ref; the caller receives
            // the styled element inside it.
            return new XFormsBinding(pathElement, ref, model);
        } catch (AttributeException ex) {
            this.context.reportInvalidAttribute(
                    input.getLocalName(),
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
    }

    /**
     * Builds a text element with content and spans. Direct text nodes become anonymous spans and
     * tspan children become positioned spans. When there is no tspan child the spans are dropped
     * and the direct text becomes the content. For example, with collapsing on, "<text> Hi
     * </text>" gives content "Hi" and no spans, while "<text>A<tspan>B</tspan></text>" gives empty
     * content and two spans, "A" and "B".
     */
    public Text convertText(Element input, boolean collapseSpace) {
        Text text;
        try {
            String x = AttributeUtils.getAttributeOrNull(input, "x");
            String y = AttributeUtils.getAttributeOrNull(input, "y");
            String dx = AttributeUtils.getAttributeOrNull(input, "dx");
            String dy = AttributeUtils.getAttributeOrNull(input, "dy");
            // Stays empty whenever at least one tspan child exists; the text then lives only in
            // the spans.
            String content = "";
            int tspanCount = 0;
            // The text runs and tspan elements of this text element.
            List tspans = new ArrayList();
            NodeList nodes = input.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node n = nodes.item(i);
                // Only the first and last child positions trim their outer whitespace, so a text
                // node between two tspans keeps its surrounding single spaces.
                if (n.getNodeType() == Node.TEXT_NODE) {
                    String nodeValue =
                            convertTextNode(n,
                            i == 0,
                            i == nodes.getLength() - 1,
                            collapseSpace);
                    if (nodeValue != null) {
                        // An anonymous span has no id and no position attributes; it only carries
                        // the normalized text.
                        TSpan span =
                                buildTspan(null, null, null, null, null,
                                nodeValue);
                        tspans.add(span);
                    }
                } else if (n instanceof Element
                        && "tspan".equals(((Element) n).getTagName())) {
                    // convertTspan returns null when its attributes fail; that null is still added
                    // to the list.
                    TSpan span = convertTspan((Element) n, collapseSpace);
                    tspans.add(span);
                    tspanCount++;
                }
            }
            // Without tspans the content is rebuilt from the direct text nodes, so the per-node
            // trimming done above is replaced by one trim of the joined text.
            if (tspanCount == 0) {
                content = getTextContent(input, collapseSpace);
                if (collapseSpace) {
                    // Trim the collapsed content
                    content = content.trim();
                }
                tspans.clear();
            }
            // The booleans record whether x and y were given at all, so an explicit 0 can be told
            // apart from an absent attribute.
            text =
                    new Text(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    x != null,
                    AttributeUtils.parseFloatOrDefault(x, "x", 0),
                    y != null,
                    AttributeUtils.parseFloatOrDefault(y, "y", 0),
                    content);
            text.setTagName("text");
            // dx and dy go through setX and setY after construction, while the absolute x and y
            // went to the constructor; absent offsets become 0.
            text.setX(AttributeUtils
                    .parseFloatOrDefault(dx, "dx", 0));
            text.setY(AttributeUtils
                    .parseFloatOrDefault(dy, "dy", 0));
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        text.getTagName(),
                        text.getName(),
                        style);
            }
            // Text may not be stroked: checkTextStyle reports any stroke settings and the font
            // family, but applies nothing.
            checkTextStyle(style, text.getTagName(), text.getName());
            applyFontProperties(
                    text,
                    text.getTagName(),
                    input,
                    style);
            applyElementStyle(text, input, style);
            // Spans are attached only after the parent's own style has been applied and the
            // element registered.
            Iterator iterator = tspans.iterator();
            while (iterator.hasNext()) {
                // A null span from a failed tspan conversion passes the cast, and addChild ignores it.
                TimingElement element = (TimingElement) iterator.next();
                text.addChild(element);
            }
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "text",
                    AttributeUtils.getAttributeOrNull(input, "id"), ex);
            return null;
        }
        return text;
    }

    /**
     * Builds a textArea from direct text, tspan and tBreak children, then the overflow, editable
     * and extent attributes. Other child element types are skipped without a report.
     */
    public TextAreaElement convertTextArea(Element input, boolean collapseSpace) {
        TextAreaElement text;
        try {
            String x = AttributeUtils.getAttributeOrNull(input, "x");
            String y = AttributeUtils.getAttributeOrNull(input, "y");
            NodeList nodes = input.getChildNodes();
            text = new TextAreaElement(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    AttributeUtils.parseFloatOrDefault(x, "x", 0),
                    AttributeUtils.parseFloatOrDefault(y, "y", 0), null);
            text.setTagName("textArea");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node n = nodes.item(i);
                if (n.getNodeType() == Node.TEXT_NODE) {
                    String nodeValue =
                            convertTextNode(n,
                            i == 0, i == nodes.getLength() - 1,
                            collapseSpace);
                    if (nodeValue != null) {
                        text.addText(nodeValue);
                    }
                } else if (n instanceof Element
                        && "tspan".equals(((Element) n).getTagName())) {
                    // Tspans are kept but each one is also reported as unsupported nesting inside
                    // a textArea.
                    TSpan span = convertTspan((Element) n, collapseSpace);
                    // A tspan that failed to convert has already been reported.
                    if (span == null) {
                        continue;
                    }
                    text.addSpan(span);
                    context.reportUnsupportedNesting("tspan",
                            span.getName(), "textArea", text.getName(), false);
                } else if (n instanceof Element
                        && "tBreak".equals(((Element) n).getTagName())) {
                    text.addLineBreak(convertTextBreak((Element) n,
                            collapseSpace));
                }
            }

            String overflow =
                    AttributeUtils.getAttributeOrNull(input, "overflow");
            // Only overflow "scroll" after trimming makes the area read-only; any other value
            // leaves it unchanged.
            if (overflow != null && overflow.trim().equals("scroll")) {
                text.setReadOnly(true);
            }

            String editable =
                    AttributeUtils.getAttributeOrNull(input, "editable");
            // Only the exact trimmed text "true" enables editing.
            if (editable != null && editable.trim().equals("true")) {
                text.setEditable(true);
            }

            String width = AttributeUtils.getAttributeOrNull(input, "width");
            String height = AttributeUtils.getAttributeOrNull(input, "height");
            // "auto" extents are reported and then rewritten on the source element itself as
            // "100%", so applyExtents below parses a percentage; the rewritten attribute stays on
            // the DOM for any later reader.
            if (width != null && width.equals("auto")) {
                context.reportUnsupportedAttributeValue(text.getTagName(), text.getName(),
                        "width", "auto");
                input.setAttribute("width", "100%");
            }
            if (height != null && height.equals("auto")) {
                context.reportUnsupportedAttributeValue(text.getTagName(), text.getName(),
                        "height", "auto");
                input.setAttribute("height", "100%");
            }
            // false means missing width or height are not reported and default to 100%.
            applyExtents(input, text, false);

            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        text.getTagName(),
                        text.getName(),
                        style);
            }
            checkTextStyle(style, text.getTagName(), text.getName());
            applyFontProperties(
                    text,
                    text.getTagName(),
                    input,
                    style);
            applyElementStyle(text, input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute("text",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return text;
    }

    /**
     * Normalizes one text node. With collapseSpace set, runs are collapsed, whitespace-only runs
     * become null, and the first node loses leading spaces while the last loses trailing ones.
     */
    private String convertTextNode(Node n, boolean first,
            boolean last, boolean collapseSpace) {
        // Example with collapsing on, for a node that is both first and last: "\n  Hello   world
        // \n" loses its newlines to "  Hello   world ", collapses to " Hello world ", and trims to
        // "Hello world".
        String nodeValue = null;
        if (collapseSpace) {
            nodeValue = collapseWhitespace(n.getNodeValue());
            // Collapsing leaves an empty string only when the node held nothing but newlines; a
            // node of spaces collapses to " " and survives here unless it is first or last.
            if (nodeValue.equals("")) {
                // Whitespace-only text is discarded.
                nodeValue = null;
            } else {
                if (first) {
                    nodeValue = trimLeading(nodeValue);
                }
                if (last) {
                    nodeValue = trimTrailing(nodeValue);
                }
            }
        } else {
            // Without collapseSpace no node is ever dropped; each whitespace character becomes
            // one space.
            nodeValue = replaceWhitespace(n.getNodeValue());
        }
        return nodeValue;
    }

    /**
     * Applied to text and textArea: stroke paint, a stroke width other than 1 and a stroke opacity
     * other than 1 are each reported with the full style text, because text elements carry no
     * stroke.
     */
    private void checkTextStyle(SvgStyle style, String tagName, String id) {
        if (style.getStroke() != null) {
            context.reportUnsupportedStyleProperty(tagName, id, "stroke", style.getStyleText());
        }
        if (style.getStrokeWidth() != 1) {
            context.reportUnsupportedStyleProperty(tagName, id, "stroke-width", style.getStyleText());
        }
        if (style.getStrokeOpacity() != 1.0f) {
            context.reportUnsupportedStyleProperty(tagName, id, "stroke-opacity", style.getStyleText());
        }
        // reportedFontFamilies is shared with convertTspan, so a family is reported once for the
        // whole converter, whichever element uses it first.
        if(style.getFontFamily() != null && ! reportedFontFamilies.contains(style.getFontFamily())) {
            context.reportFontFamilyAttribute(tagName, id, style.getFontFamily());
            reportedFontFamilies.add(style.getFontFamily());
        }
    }

    /**
     * tBreak elements carry only an id. The collapse flag is not used.
     */
    private LineBreak convertTextBreak(Element input, boolean collapse) {
        LineBreak textBreak;
        // The id may be null; the break gets no style and is not registered in the context.
        textBreak = new LineBreak(AttributeUtils.getAttributeOrNull(input, "id"));
        textBreak.setTagName("tBreak");
        return textBreak;
    }

    /**
     * Builds a positioned span from x, y, dx, dy and the tspan's direct text. Nested elements
     * inside the tspan are reported as unsupported nesting, and their text is not included in the
     * content. The same stroke and font-family checks as for text are repeated with the tspan's
     * own tag and id.
     */
    private TSpan convertTspan(Element input, boolean collapseSpace) {
        TSpan tspan;
        try {
            String x = AttributeUtils.getAttributeOrNull(input, "x");
            String y = AttributeUtils.getAttributeOrNull(input, "y");
            String dx = AttributeUtils.getAttributeOrNull(input, "dx");
            String dy = AttributeUtils.getAttributeOrNull(input, "dy");
            // An xml:space attribute on the tspan overrides the caller's collapse flag; unlike
            // direct text nodes, the span's text is not trimmed at its ends.
            String content = getTextContent(input,
                    collapsesSpace(input, collapseSpace));
            String id = AttributeUtils.getAttributeOrNull(input, "id");
            if (input.hasChildNodes()) {
                NodeList children = input.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) instanceof Element) {
                        Element child = (Element) children.item(i);
                        String childId =
                                AttributeUtils.getAttributeOrNull(child, "id");
                        context.reportUnsupportedNesting(child.getTagName(),
                                childId, input.getTagName(), id);
                    }
                }
            }
            // The positions are parsed here, so an invalid x, y, dx or dy throws
            // AttributeException and the whole tspan becomes null.
            tspan = buildTspan(id, x, y, dx, dy, content);

            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        tspan.getTagName(),
                        tspan.getName(),
                        style);
            }
            // These checks mirror checkTextStyle, with the tspan's tag and id.
            if (style.getStroke() != null) {
                context.reportUnsupportedStyleProperty(
                        tspan.getTagName(),
                        tspan.getName(),
                        "stroke",
                        style.getStyleText());
            }
            if (style.getStrokeWidth() != 1) {
                context.reportUnsupportedStyleProperty(
                        tspan.getTagName(),
                        tspan.getName(),
                        "stroke-width",
                        style.getStyleText());
            }
            if (style.getStrokeOpacity() != 1.0f) {
                context.reportUnsupportedStyleProperty(
                        tspan.getTagName(),
                        tspan.getName(),
                        "stroke-opacity",
                        style.getStyleText());
            }
            if(style.getFontFamily() != null && ! reportedFontFamilies.contains(style.getFontFamily())) {
                context.reportFontFamilyAttribute(tspan.getTagName(), tspan.getName(), style.getFontFamily());
                reportedFontFamilies.add(style.getFontFamily());
            }
            applyFontProperties(
                    tspan,
                    tspan.getTagName(),
                    input,
                    style);
            // Registers the span in the context under its id, like every other converted element.
            applyElementStyle(tspan, input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "tspan",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return tspan;
    }

    /**
     * Returns false for xml:space="preserve", true for any other xml:space
     * value, and the given default if the attribute is absent.
     */
    private static boolean collapsesSpace(Element input, boolean defaultValue) {
        // attributes is null only for nodes that are not elements; the lookup uses the qualified
        // name "xml:space". Example: xml:space="default" returns true, "preserve" returns false.
        NamedNodeMap attributes = input.getAttributes();
        if (attributes != null) {
            Node attr = attributes.getNamedItem("xml:space");
            if (attr != null) {
                if (attr.getNodeValue().equals("preserve")) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Parses the four position strings and tags the span "tspan". The two booleans record which of
     * x and y were given, and the attribute names are passed so a parse error names the attribute.
     */
    private TSpan buildTspan(String id, String xt, String yt, String dxt,
            String dyt, String content) throws AttributeException {
        TSpan tspan;
        tspan =
                new TSpan(id, xt != null,
                AttributeUtils.parseFloatOrDefault(xt, "x", 0),
                yt != null,
                AttributeUtils.parseFloatOrDefault(yt, "y", 0),
                AttributeUtils.parseFloatOrDefault(dxt, "dx", 0),
                AttributeUtils.parseFloatOrDefault(dyt, "dy", 0),
                content);
        tspan.setTagName("tspan");
        return tspan;
    }

    /**
     * Converts a circle to an ellipse with equal radii. cx and cy default to 0 without a report,
     * while r is required: missing, it is reported and 1 is used.
     */
    public EllipseShape2 convertCircle(Element input) {
        EllipseShape2 ellipse;
        try {
            float cx = readFloat(input, "cx", 0, false);
            float cy = readFloat(input, "cy", 0, false);
            float r = readFloat(input, "r", 1, true);
            ellipse =
                    new EllipseShape2(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    cx, cy, r, r);
            ellipse.setTagName("circle");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());

            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        ellipse.getTagName(),
                        ellipse.getName(),
                        style);
            }
            applyShapeStyle(ellipse, input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "circle",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return ellipse;
    }

    /**
     * Like convertCircle but with separate rx and ry, both required and defaulting to 1 when
     * missing.
     */
    public EllipseShape2 convertEllipse(Element input) {
        EllipseShape2 ellipse;
        try {
            String id = AttributeUtils.getAttributeOrNull(input, "id");
            float cx = readFloat(input, "cx", 0, false);
            float cy = readFloat(input, "cy", 0, false);
            float rx = readFloat(input, "rx", 1, true);
            float ry = readFloat(input, "ry", 1, true);
            ellipse = new EllipseShape2(id, cx, cy, rx, ry);
            ellipse.setTagName("ellipse");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());

            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        ellipse.getTagName(),
                        ellipse.getName(),
                        style);
            }
            applyShapeStyle(ellipse, input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "ellipse",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return ellipse;
    }

    /**
     * read a length attribute, and return its value as a float.  This
     * convenience method should be used if the units are not important,
     * that is, the units of the length should be the same as the units of
     * the current coordinate system.
     */
    private float readFloat(Element input, String name, float defaultValue, boolean required) {
        // The default is wrapped in a unitless length, and only the number of the parsed length is
        // returned, so any unit on the attribute is dropped.
        CssLength length = readLength(input, name, new CssLength(defaultValue), required);
        return (float) length.getValue();
    }

    /**
     * parse a length attribute.
     * @param required if true, a missing attribute is reported.
     */
    private CssLength readLength(Element input, String name, CssLength defaultValue, boolean required) {
        // Three outcomes: attribute absent gives the default, reported only when required;
        // attribute present goes through parseLength, which may also fall back to the default.
        String tagName = input.getTagName();
        String id = AttributeUtils.getAttributeOrNull(input, "id");
        // When required is false, an absent attribute is not reported at all.
        if (!AttributeUtils.hasAttribute(input, name)) {
            if (required) {
                context.reportMissingAttribute(tagName, id, name);
            }
            return defaultValue;
        }
        String value = AttributeUtils.getAttributeOrNull(input, name);
        return parseLength(tagName, id, name, value, defaultValue);
    }

    /**
     * @throws NullPointerException if value is null
     */
    private CssLength parseLength(String tagName, String id, String name, String value, CssLength defaultValue) {
        // A syntax error and a value rejected by PropertyValidator both end in the catch, which
        // reports the attribute and returns the default, so callers never see a parse exception.
        if (value == null) {
            throw new NullPointerException();
        }
        try {
            CssLength length = CssLength.parse(value);
            if (!PropertyValidator.isValid(name, length)) {
                throw new java.text.ParseException("value is invalid for given attribute", 0);
            }
            return length;
        } catch (java.text.ParseException pe) {
            context.reportInvalidAttribute(tagName, id, name, value);
            return defaultValue;
        }
    }

    /**
     * Converts a rect. x, y, rx and ry are optional with 0, width and height are required with 1.
     * A rectangle with both radii non-zero becomes a path; otherwise it stays a plain Rectangle.
     */
    public TimingElement convertRect(Element input) {
        try {
            float x = readFloat(input, "x", 0, false);
            float y = readFloat(input, "y", 0, false);
            float rx = readFloat(input, "rx", 0, false);
            float ry = readFloat(input, "ry", 0, false);
            float width = readFloat(input, "width", 1, true);
            float height = readFloat(input, "height", 1, true);
            // A single corner radius applies to both axes
            if (!AttributeUtils.hasAttribute(input, "rx") && AttributeUtils.hasAttribute(input, "ry")) {
                rx = ry;
            } else if (AttributeUtils.hasAttribute(input, "rx") && !AttributeUtils.hasAttribute(input, "ry")) {
                ry = rx;
            }
            PaintedElement shape;
            if (rx != 0 && ry != 0) {
                // Rounded rectangles are converted as paths
                input.setAttribute("d", SvgBuilder.roundRectPath(height, width, x, y, rx, ry));
                if (!AttributeUtils.hasAttribute(input, "fill-rule")) {
                    input.setAttribute("fill-rule", "evenodd");
                }
                // convertPath styles and registers the shape under tag "path"; the tag is then
                // changed to "rect" and the style is applied again below.
                shape = convertPath(input);
            } else {
                shape = new Rectangle(AttributeUtils.getAttributeOrNull(input, "id"), x, y, width, height);
            }
            // Only the path branch can produce null, and convertPath has already reported the
            // reason.
            if (shape == null) {
                return null;
            }
            shape.setTagName("rect");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    this.context.getInheritedProperties(),
                    this.context.getPresentationProperties(),
                    this.context.getFormAttributesByElement(),
                    this.context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                this.context.reportUnsupportedProperties(
                        shape.getTagName(),
                        shape.getName(),
                        style);
            }
            applyShapeStyle(shape, input, style);
            return shape;
        } catch (AttributeException ex) {
            this.context.reportInvalidAttribute(
                    "rect",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
    }

    /**
     * Converts a polygon from its points list. An absent or empty list is reported as a missing
     * points attribute.
     */
    public Polygon convertPolygon(Element input) {
        Polygon polygon;
        try {
            Point[] points =
                    ClockParser.parsePoints(AttributeUtils.getAttributeOrNull(input,
                    "points"));
            if (points == null || points.length == 0) {
                context.reportMissingAttribute(
                        "polygon",
                        AttributeUtils.getAttributeOrNull(input, "id"),
                        "points");
            }
            polygon =
                    new Polygon(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    points);
            polygon.setTagName("polygon");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        polygon.getTagName(),
                        polygon.getName(),
                        style);
            }
            // Polygons take part in fill-rule checking: an explicit "nonzero" is reported, and an
            // absent one is searched for in the container styles on the stack.
            applyFillRule(input, style);
            applyShapeStyle(polygon, input, style);

        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "polygon",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return polygon;
    }

    /**
     * Converts a polyline the same way as a polygon, including the fill-rule check.
     */
    public Polyline convertPolyline(Element input) {
        Polyline polyline;
        try {
            Point[] points =
                    ClockParser.parsePoints(AttributeUtils.getAttributeOrNull(input,
                    "points"));
            if (points == null || points.length == 0) {
                context.reportMissingAttribute(
                        "polyline",
                        AttributeUtils.getAttributeOrNull(input, "id"),
                        "points");
            }
            polyline =
                    new Polyline(
                    AttributeUtils.getAttributeOrNull(input, "id"), points);
            polyline.setTagName("polyline");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        polyline.getTagName(),
                        polyline.getName(),
                        style);
            }
            applyFillRule(input, style);
            applyShapeStyle(polyline, input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "polyline",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return polyline;
    }

    /**
     * Converts a line into a two-point Polyline tagged "polyline", so reports about it name a
     * polyline. Lines skip the fill-rule check.
     */
    public Polyline convertLine(Element input) {
        Polyline polyline;
        try {
            float x1 = AttributeUtils.getFloatAttribute(input, "x1", 0);
            float y1 = AttributeUtils.getFloatAttribute(input, "y1", 0);
            float x2 = AttributeUtils.getFloatAttribute(input, "x2", 0);
            float y2 = AttributeUtils.getFloatAttribute(input, "y2", 0);

            // Polylines contain int (not float) points.  Floats must be
            // rounded.

            Point[] points =
                    {
                        new Point(
                        Math.round(x1), Math.round(y1)),
                        new Point(
                        Math.round(x2), Math.round(y2))
                    };
            polyline =
                    new Polyline(
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    points);
            polyline.setTagName("polyline");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    this.context.getInheritedProperties(),
                    this.context.getPresentationProperties(),
                    this.context.getFormAttributesByElement(),
                    this.context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                this.context.reportUnsupportedProperties(
                        polyline.getTagName(),
                        polyline.getName(),
                        style);
            }
            applyShapeStyle(polyline, input, style);
        } catch (AttributeException ex) {
            this.context.reportInvalidAttribute(
                    "polyline",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return polyline;
    }

    /**
     Convert a path element.
     */
    public PathShape convertPath(Element input) {
        PathShape path;
        GeneralPath shapePath;
        PathDataBuilder builder;
        // The id is read once and reused, so reports from both try blocks use the same raw id.
        String id = AttributeUtils.getAttributeOrNull(input, "id");
        String value = input.getAttribute("d");
        try {
            builder = new PathDataBuilder();
            // The builder collects the parsed outline; the second argument names the attribute for
            // error messages.
            SvgPathUtil.parsePath(value, "d", builder);
            shapePath = builder.getPath();
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(input.getTagName(), id, ex);
            // A d that fails to parse is reported, and a built-in sample outline is substituted so
            // the element still converts and keeps its style and id.
            shapePath = SvgPathUtil.createSamplePath();
        }
        try {
            path = new PathShape(id, shapePath);
            path.setTagName("path");
            SvgStyle style =
                    new SvgStyle(
                    input,
                    context.getInheritedProperties(),
                    context.getPresentationProperties(),
                    context.getFormAttributesByElement(),
                    context.getOpacityElements());
            if (style.hasUnsupportedAttributes()) {
                context.reportUnsupportedProperties(
                        path.getTagName(),
                        path.getName(),
                        style);
            }
            // The fill-rule check runs before shape style, so a missing or "nonzero" fill-rule is
            // reported even if applying the style fails later.
            applyFillRule(input, style);
            applyShapeStyle(path, input, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(
                    "path",
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    ex);
            return null;
        }
        return path;
    }

    /**
     * Reads style information from input, and applies it to this conversion.
     * @param input a PaintedElement
     * @param style the current style
     */
    private void applyShapeStyle(PaintedElement input, Element source, SvgStyle style) {
        // Stroke and fill are applied first, then the shared element style. If applyStroke throws,
        // fill and element style are skipped, so the element is neither styled further nor
        // registered in the context.
        try {
            applyStroke(input, source, style);
            applyFill(input, source, style);
            // This only tests what the two calls set. A fill that came from a url reference is set
            // later by resolvePaintReferences, so it does not count here.
            if (input.getStroke() == null && input.getFill() == null) {
                // Reported as a missing stroke even though either a stroke or a fill would have
                // been enough.
                context.reportMissingAttribute(input.getTagName(), input.getName(), "stroke");
            }
            applyElementStyle(input, source, style);
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(input.getTagName(), input.getName(), ex);
        }
    }

    /**
     * Parse style information from the given element,
     * and add it as properties to the given style element.
     * @param input the element being converted
     * @param style the result of parsing SvgStyle information
     */
    private void applyElementStyle(StyledElement input, Element source, SvgStyle style) {
        try {
            // Reading opacity attributes:
            // 1)  If no value is set, use default
            // 2)  If explicit inherit is used, report error with default
            StyleValue sv = style.getOpacityProperty();
            if (sv.isValue()) {
                if (sv.getValueType() == StyleValueType.FLOAT) {
                    input.setOpacity(((Float) sv.getValue()).floatValue());
                }
            } else if (sv.isInherit()) {
                // The report quotes the raw opacity attribute, which may be null when the inherit
                // came from a style rather than the attribute.
                context.reportInvalidAttribute(
                        input.getTagName(),
                        input.getName(),
                        "opacity",
                        AttributeUtils.getAttributeOrNull(source, "opacity"));
            }
            applyRenderingProperties(input, source, style);
            applyConditionals(input, source);
            // Transforms are parsed from the source element's own attributes, so a parse error
            // skips the registration below.
            List transforms = ClockParser.parseTransforms(source);
            TransformHolder th = buildTransform(source, transforms);
            if (th != null) {
                input.setTransform(th);
            }
            // Registration runs last, so an element is registered only after all its styling
            // succeeded; the key is the element name, which can be null.
            context.putEntry(input.getName(), input);
            context.addVisitedId(input.getName());
        } catch (AttributeException ex) {
            context.reportInvalidAttribute(input.getTagName(), input.getName(), ex);
        }
    }

    /**
     * Each of the three test attributes is copied as raw text, and only when present, so an absent
     * one never clears a value already on the element.
     */
    private void applyConditionals(StyledElement input, Element source) {
        if (source.hasAttribute("requiredExtensions")) {
            input.setRequiredExtensions(AttributeUtils.getAttributeOrNull(source, "requiredExtensions"));
        }
        if (source.hasAttribute("requiredFeatures")) {
            input.setRequiredFeatures(AttributeUtils.getAttributeOrNull(source, "requiredFeatures"));
        }
        if (source.hasAttribute("systemLanguage")) {
            input.setSystemLanguage(AttributeUtils.getAttributeOrNull(source, "systemLanguage"));
        }
    }

    /**
     * Apply stroke paint and the other stroke properties to the element.
     */
    private void applyStroke(PaintedElement input, Element source, SvgStyle style) throws AttributeException {
        // Handles stroke paint and the five stroke properties in turn. A colour becomes a
        // SolidPaint, none becomes an empty Paint, and a url is handed to the context as a stroke
        // reference to be resolved later; values of other types are ignored.
        StyleValue sv = style.getStrokeProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.COLOR) {
                // Create a new Paint with the current Color
                Color c = (Color) sv.getValue();
                input.setStroke(new SolidPaint(c));
            }
        } else if (sv.isNone()) {
            // No paint: use a standard empty paint
            input.setStroke(new Paint());
        } else if (sv.isUrl()) {
            String ref = (String) sv.getValue();
            context.addStrokeReference(input, ref);
        }
        sv = style.getStrokeWidthProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.FLOAT) {
                float strokeWidth = ((Float) sv.getValue()).floatValue();
                // A width rejected by PropertyValidator is reported with its number and replaced
                // by 1.
                if (!PropertyValidator.isValidNumber("stroke-width", strokeWidth)) {
                    context.reportInvalidAttribute(
                            input.getTagName(),
                            input.getName(),
                            "stroke-width",
                            String.valueOf(strokeWidth));
                    strokeWidth = 1.0f;
                }
                // A zero width is accepted and set, but first a warning is dispatched naming the
                // tag and id, with nullToUnnamed standing in for a missing id.
                if (strokeWidth == 0) {
                    String tagName = source.getTagName();
                    String id = ConverterBase.nullToUnnamed(
                            AttributeUtils.getAttributeOrNull(source, "id"));
                    Object[] contextualData = {tagName, id};
                    ErrorEvent warning =
                            new ErrorEvent(
                            "stroke-width=0 is not supported by media engine",
                            "zero_stroke_width", contextualData);
                    context.dispatchWarning(warning);
                }
                input.setStrokeWidth(strokeWidth);
            }
        }
        sv = style.getStrokeOpacityProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.FLOAT) {
                input.setStrokeOpacity(((Float) sv.getValue()).floatValue());
            }
        }
        sv = style.getStrokeLinecapProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                // Unknown linecap keywords are reported with the source tag rather than the
                // element's tag name; the same holds for linejoin below.
                LineCap linecap = LineCap.parse(value);
                if (linecap != null) {
                    input.setLinecap(linecap);
                } else {
                    context.reportInvalidAttribute(
                            source.getTagName(), input.getName(),
                            "stroke-linecap", value);
                }
            }
        }
        sv = style.getStrokeLinejoinProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                LineJoin linejoin = LineJoin.parse(value);
                if (linejoin != null) {
                    input.setLinejoin(linejoin);
                } else {
                    context.reportInvalidAttribute(
                            source.getTagName(), input.getName(),
                            "stroke-linejoin", value);
                }
            }
        }
        sv = style.getStrokeMiterlimitProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.FLOAT) {
                input.setMiterLimit(((Float) sv.getValue()).floatValue());
            }
        }
    }

    /**
     * Apply fill paint and fill opacity to the element.
     *
     */
    private void applyFill(PaintedElement input, Element source, SvgStyle style) {
        // Same three paint cases as applyStroke. A url becomes a paint reference in the context,
        // so the fill stays unset here until that reference is resolved.
        StyleValue sv = style.getFillProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.COLOR) {
                // Create a new Paint using the current Color
                Color c = (Color) sv.getValue();
                input.setFill(new SolidPaint(c));
            }
        } else if (sv.isNone()) {
            // No paint: use a standard empty paint
            input.setFill(new Paint());
        } else if (sv.isUrl()) {
            String ref = (String) sv.getValue();
            context.addPaintReference(input, ref);
        }
        sv = style.getFillOpacityProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.FLOAT) {
                input.setFillOpacity(((Float) sv.getValue()).floatValue());
            }
        }
    }

    /**
     * Build a transform from a list of transform specifications.
     * @param input the element being converted
     * @param transforms a list of transform specifications
     */
    public TransformHolder buildTransform(Element input, List transforms) throws AttributeException {
        // Concatenates the transforms in list order, so the last one in the list acts on a point
        // first. Example: translate(10,0) then scale(2) maps (1,0) to (2,0) by the scale and then
        // to (12,0) by the translation.
        AffineTransform transform = new AffineTransform();
        AffineTransform next = new AffineTransform();
        // The list must be an ArrayList; another List type would throw ClassCastException. A null
        // list gives the identity transform.
        ArrayList transformList = (ArrayList) transforms;
        if (transformList == null) {
            return new TransformHolder(transform);
        }
        for (int i = 0; i < transformList.size(); i++) {
            AnimValue v = (AnimValue) transformList.get(i);
            if (v.getType().equals(TransformType.TRANSLATE)) {
                PairValue tv = (PairValue) v;
                // next is reused; each setTo call replaces its whole content, so no earlier
                // transform leaks into the next step.
                next.setToTranslation(tv.getX(), tv.getY());
                transform.concatenate(next);
            } else if (v.getType().equals(TransformType.SKEW_X)) {
                SkewXValue sv = (SkewXValue) v;
                // Skew angles are given in degrees, and the shear factor is their tangent;
                // skewX(45) gives a shear of 1.
                next.setToShear(Math.tan(Math.toRadians(sv.getAngle())), 0);
                transform.concatenate(next);
            } else if (v.getType().equals(TransformType.SKEW_Y)) {
                SkewYValue sv = (SkewYValue) v;
                next.setToShear(0, Math.tan(Math.toRadians(sv.getAngle())));
                transform.concatenate(next);
            } else if (v.getType().equals(TransformType.SCALE)) {
                PairValue sv = (PairValue) v;
                next.setToScale(sv.getX(), sv.getY());
                transform.concatenate(next);
            } else if (v.getType().equals(TransformType.ROTATE)) {
                RotateValue rv = (RotateValue) v;
                // Rotation uses the given centre, so rotate(90, 10, 10) leaves the point (10,10)
                // fixed.
                next.setToRotation(Math.toRadians(rv.getAngle()), rv.getCx(), rv.getCy());
                transform.concatenate(next);
            } else if (v.getType().equals(TransformType.MATRIX)) {
                MatrixValue mv = (MatrixValue) v;
                // The matrix values fill AffineTransform in its own order, so the last two are the
                // translation.
                next.setTransform(
                        mv.getA(),
                        mv.getB(),
                        mv.getC(),
                        mv.getD(),
                        mv.getE(),
                        mv.getF());
                transform.concatenate(next);
            }
        }
        return new TransformHolder(transform);
    }

    /**
     * Copies font weight, font style, text anchor, font size, font family and text decoration onto
     * the target. Each property is used only when the style holds an explicit value of the
     * expected type; a keyword that does not parse is reported as invalid and not set.
     */
    private void applyFontProperties(
            TextStyleable target,
            String tagName,
            Element input,
            SvgStyle style) throws AttributeException {
        StyleValue sv = style.getFontWeightProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                // Accepts the nine multiples of 100 from 100 to 900 and the keywords bold, normal,
                // bolder and lighter; anything else, such as "350", parses to null.
                FontWeight weight = FontWeight.parse(value);
                if (weight != null) {
                    if (!FontWeight.isValid(value)) {
                        context.reportUnsupportedAttributeValue(input.getLocalName(),
                                AttributeUtils.getAttributeOrNull(input, "id"),
                                "font-weight",
                                value);
                    }
                    target.setFontWeight(weight);
                } else {
                    context.reportInvalidAttribute(
                            tagName,
                            AttributeUtils.getAttributeOrNull(input,
                            "id"),
                            "font-weight",
                            value);
                }
            }
        }
        sv = style.getFontStyleProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                FontStyle fontStyle = FontStyle.parse(value);
                if (fontStyle != null) {
                    target.setFontStyle(fontStyle);
                } else {
                    context.reportInvalidAttribute(
                            tagName,
                            AttributeUtils.getAttributeOrNull(input,
                            "id"),
                            "font-style",
                            value);
                }
            }
        }
        sv = style.getTextAnchorProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                TextAnchor anchor = TextAnchor.parse(value);
                if (anchor != null) {
                    target.setTextAnchor(anchor);
                } else {
                    context.reportInvalidAttribute(
                            tagName,
                            AttributeUtils.getAttributeOrNull(input,
                            "id"),
                            "text-anchor",
                            value);
                }
            }
        }
        sv = style.getFontSize();
        // Font sizes are rounded to whole numbers; fractional and small
        // sizes are reported.
        if (sv.isValue()) {
            // The size is always read as text and parsed here, so its value type is not checked.
            String value = (String) sv.getValue();
            CssLength cssLength;
            int putativeFontSize;
            String unit;
            try {
                cssLength = FontAttributes.parseFontSize(value);
                double f = cssLength.getValue();
                unit = cssLength.getUnit();
                // Sizes are rounded to whole numbers with a floor of 1. Example: "10.4pt" gives 10
                // and a rounding warning; "0.3" rounds to 0, is raised to 1, and also warns, since
                // 1 differs from 0.3.
                putativeFontSize = Math.max(
                    (int) Math.round(f), 1);
                if (Math.abs(f - putativeFontSize) > 0.00001f) {
                    Object[] contexts = {
                        new Double(f),
                        "font-size",
                        input.getTagName(),
                        AttributeUtils.getAttributeOrNull(input, "id"),
                        new Integer(putativeFontSize)
                    };
                    ErrorEvent warning =
                            new ErrorEvent(
                            "Fractional font sizes are not supported by PME format.  Decimal values will be rounded.",
                            "font_size_attribute", contexts);
                    context.dispatchWarning(warning);
                }
            } catch (java.text.ParseException pe) {
                context.reportInvalidAttribute(tagName, AttributeUtils.getAttributeOrNull(input, "id"),
                    style.wrapError(
                        new AttributeException("parse error", "font-size", value)));
                // An unparsable size is reported and replaced by 12 pt, which then still goes
                // through the small-size check.
                putativeFontSize = 12;
                unit = "pt";
            }

            target.setFontSize(putativeFontSize);
            // The CSS unit, for example "pt" or "mm", is stored through setFontSizeUnit, and
            // isLargeFontSize reads it back from there.
            target.setFontSizeUnit(unit);
            // The check reads back the size and unit just stored on the target, so both setters
            // must run before it.
            if (!isLargeFontSize(target)) {
                context.reportFontSizeTooSmall(
                        tagName,
                        AttributeUtils.getAttributeOrNull(input, "id"),
                        value);
            }
        }
        sv = style.getFontFamilyProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                // The family text is copied unchecked; checkTextStyle handles reporting it.
                target.setFontFamily2(value);
            }
        }
        sv = style.getTextDecorationProperty();
        if(sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                TextDecoration decoration = TextDecoration.parse(value);
                if(decoration != null) {
                    target.setTextDecoration(decoration);
                } else {
                    context.reportInvalidAttribute(
                 tagName,
                 AttributeUtils.getAttributeOrNull(input, "id"),
                 "text-decoration", value);
                }
            }
        }
    }

    /**
     * Thresholds depend on the unit: any size in cm is large, mm needs at least 2, and every other
     * unit needs more than 5. So 5pt is reported as too small while 6pt passes, and 1mm is too
     * small while 2mm passes.
     */
    private boolean isLargeFontSize(TextStyleable element) {
        int fontSize = element.getFontSize2();
        String unit = element.getFontSizeUnit();
        boolean large = false;
        if (unit.equals("cm")) {
            large = true;
        } else if (unit.equals("mm")) {
            if (fontSize >= 2) {
                large = true;
            }
        } else if (fontSize > 5) {
            large = true;
        }
        return large;
    }

    /**
     * Runs the five hint and flag helpers in a fixed order; none of them throws, and each one only
     * sets its property when the style has an explicit value.
     */
    private void applyRenderingProperties(StyledElement pe, Element source, SvgStyle style) {
        applyDisplayFlag(pe, source, style);
        applyVisibility(pe, source, style);
        applyShapeRendering(pe, source, style);
        applyImageRendering(pe, source, style);
        applyTextRendering(pe, source, style);
    }

    /**
     * convert visibility.
     */
    private void applyVisibility(StyledElement pe, Element source, SvgStyle style) {
        StyleValue sv = style.getVisibilityProperty();
        if (sv.isValue()) {
            // Only a BOOLEAN visibility value is applied; other types leave the element's
            // visibility unchanged.
            if (sv.getValueType() == StyleValueType.BOOLEAN) {
                pe.setVisible(((Boolean) sv.getValue()).booleanValue());
            }
        }
    }

    /**
     * convert display bit.
     */
    private void applyDisplayFlag(StyledElement pe, Element source, SvgStyle style) {
        StyleValue sv = style.getDisplayProperty();
        if (sv.isValue()) {
            // Same pattern as visibility, for the display flag.
            if (sv.getValueType() == StyleValueType.BOOLEAN) {
                pe.setDisplayed(((Boolean) sv.getValue()).booleanValue());
            }
        }
    }

    /**
     * convert shape-rendering hint.
     */
    private void applyShapeRendering(StyledElement pe, Element source, SvgStyle style) {
        StyleValue sv = style.getShapeRenderingProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                // Only the four exact shape-rendering keywords parse; anything else is reported
                // under the element's tag and name.
                ShapeRendering rendering = ShapeRendering.parse(value);
                if (rendering != null) {
                    pe.setShapeRendering(rendering);
                } else {
                    context.reportInvalidAttribute(
                            pe.getTagName(),
                            pe.getName(),
                            "shape-rendering",
                            value);
                }
            }
        }
    }

    /** convert image-rendering hint. */
    private void applyImageRendering(StyledElement pe, Element source, SvgStyle style) {
        StyleValue sv = style.getImageRenderingProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                // Same pattern for image-rendering, with its three keywords.
                ImageRendering rendering = ImageRendering.parse(value);
                if (rendering != null) {
                    pe.setImageRendering(rendering);
                } else {
                    context.reportInvalidAttribute(
                            pe.getTagName(),
                            pe.getName(),
                            "image-rendering",
                            value);
                }
            }
        }
    }

    /** convert text-rendering hint. */
    private void applyTextRendering(StyledElement pe, Element source, SvgStyle style) {
        StyleValue sv = style.getTextRenderingProperty();
        if (sv.isValue()) {
            if (sv.getValueType() == StyleValueType.STRING) {
                String value = (String) sv.getValue();
                // Same pattern for text-rendering, with its four keywords.
                TextRendering rendering = TextRendering.parse(value);
                if (rendering != null) {
                    pe.setTextRendering(rendering);
                } else {
                    context.reportInvalidAttribute(
                            pe.getTagName(),
                            pe.getName(),
                            "text-rendering",
                            value);
                }
            }
        }
    }

    /**
     * Build a ViewportInfo from the given input.
     * @param input the element being converted
     * @return a viewport info which integrates viewports and layouts
     */
    private ViewportInfo buildViewport(Element input) throws AttributeException {
        // Returns null without a viewBox, so callers must handle a missing viewport.
        String viewboxText = AttributeUtils.getAttributeOrNull(input, "viewBox");
        if (viewboxText == null) {
            return null;
        }
        // SVG allows double-precision viewbox parameters; they are rounded
        // to integers here.
        ViewBox viewbox = ViewBox.parse(viewboxText);
        // Each viewBox number is rounded half up to an int. Example: "0 0 99.5 40.4" gives x 0, y
        // 0, width 100 and height 40.
        int x = (int) Math.round(viewbox.getMinX());
        int y = (int) Math.round(viewbox.getMinY());
        int width = (int) Math.round(viewbox.getWidth());
        int height = (int) Math.round(viewbox.getHeight());
        // parse-aspect ratio element and defer attributes
        PreserveAspectRatio aspectRatio = parseAspectRatio(input);
        return new ViewportInfo(x, y, width, height, aspectRatio);
    }

    /**
     * Parse the aspect ratio attribute, and deferred behavior.
     * @param input the element being converted
     */
    private PreserveAspectRatio parseAspectRatio(Element input) {
        final String DEFAULT_ASPECT_RATIO = "xMidYMid meet";
        StyleKind align = null;
        StyleMode meetOrSlice = null;
        String aspectRatioText =
                AttributeUtils.getAttributeOrDefault(
                input,
                "preserveAspectRatio",
                DEFAULT_ASPECT_RATIO);
        // Tokens are split on spaces and commas. Example: "xMinYMin,slice" gives the two tokens
        // xMinYMin and slice.
        StringTokenizer tokenizer =
                new StringTokenizer(aspectRatioText, " ,");
        // One to three tokens are expected.
        String[] tokens = new String[tokenizer.countTokens()];
        int count = 0;
        while (tokenizer.hasMoreTokens()) {
            tokens[count++] = tokenizer.nextToken();
        }
        // A leading defer is always reported as unsupported, but its alignment and mode are still
        // read below.
        if (tokens.length > 0 && tokens[0].equals("defer")) {
            context.reportUnsupportedAttribute(input.getTagName(),
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    "defer");
        }
        // Accepted shapes are: defer with align and mode, align with mode, defer with align, or
        // align alone. Any other shape, such as a lone "defer" or three tokens without defer, is
        // reported as invalid and yields null align and mode.
        if (tokens.length == 3 && tokens[0].equals("defer")) {
            align = StyleKind.parse(tokens[1]);
            meetOrSlice = StyleMode.parse(tokens[2]);
        } else if (tokens.length == 2 && !tokens[0].equals("defer")) {
            align = StyleKind.parse(tokens[0]);
            meetOrSlice = StyleMode.parse(tokens[1]);
        } else if (tokens.length == 2 && tokens[0].equals("defer")) {
            align = StyleKind.parse(tokens[1]);
        } else if (tokens.length == 1 && !tokens[0].equals("defer")) {
            align = StyleKind.parse(tokens[0]);
        } else {
            context.reportInvalidAttribute(
                    input.getTagName(),
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    "preserveAspectRatio", aspectRatioText);
        }
        return new PreserveAspectRatio(align, meetOrSlice);
    }

    /**
     * Concatenates only the direct text children, so text inside nested elements is not included.
     * When collapse is true, each run is collapsed; otherwise each whitespace character becomes
     * one space.
     */
    public String getTextContent(Element input, boolean collapse) {
        NodeList nodes = input.getChildNodes();
        String result = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.TEXT_NODE) {
                if (collapse) {
                    // No trimming happens here; convertText trims the joined result itself when
                    // collapsing.
                    result += collapseWhitespace(n.getNodeValue());
                } else {
                    result += replaceWhitespace(n.getNodeValue());
                }
            }
        }
        return result;
    }

    /**
     * Read width and height from the extents namespace attributes.
     */
    private void readExtents(
            Element input,
            Animatable pe) throws AttributeException {
        // Both extents fall back to 100%: a missing one is reported and set directly, and a
        // malformed one is reported by parseLength, which returns this default.
        final CssLength defaultLength = new CssLength(100, "%");
        String id = AttributeUtils.getAttributeOrNull(input, "id");
        String tagName = input.getTagName();
        String widthText =
                AttributeUtils.getAttributeNSOrNull(
                input,
                "http://www.plazmic.com/plazmic_extents",
                "width");
        String heightText =
                AttributeUtils.getAttributeNSOrNull(
                input,
                "http://www.plazmic.com/plazmic_extents",
                "height");
        if (widthText == null) {
            context.reportMissingAttribute(
                    input.getTagName(),
                    AttributeUtils.getAttributeOrNull(input, "id"), "width");
            pe.setWidth(100, true);
        } else {
            CssLength lengthValue =
                    parseLength(tagName, id, "width", widthText, defaultLength);
            // The isPercent flag tells the target whether the number is a percentage or an
            // absolute length.
            pe.setWidth((float) lengthValue.getValue(), lengthValue.isPercent());
        }
        if (heightText == null) {
            context.reportMissingAttribute(
                    input.getTagName(),
                    AttributeUtils.getAttributeOrNull(input, "id"),
                    "height");
            pe.setHeight(100, true);
        } else {
            CssLength lengthValue =
                    parseLength(tagName, id, "height", heightText, defaultLength);
            pe.setHeight((float) lengthValue.getValue(), lengthValue.isPercent());
        }
    }

    /**
     * read width and height attributes.
     */
    private void applyExtents(
            Element input,
            Animatable pe,
            boolean rootElement) {
        // Only the svg root passes true, so only it reports a missing width or height; every other
        // caller silently gets 100%.
        final CssLength defaultExtent = new CssLength(100, "%");
        CssLength width =
                readLength(input, "width", defaultExtent, rootElement);
        CssLength height =
                readLength(input, "height", defaultExtent, rootElement);
        pe.setWidth((float) width.getValue(), width.isPercent());
        pe.setHeight((float) height.getValue(), height.isPercent());
    }

    /**
     * compress whitespace by removing all newline characters and replacing
     * each run of other whitespace characters with a single space.
     */
    private String collapseWhitespace(String nodeValue) {
        // Newlines are deleted outright rather than turned into spaces, so "a\nb" becomes "ab".
        // Then every run of other whitespace becomes one space: "a\n  b\t\tc" becomes "a  b\t\tc"
        // and then "a b c".
        boolean isLastCharacterWhiteSpace = false;
        StringBuffer result = new StringBuffer();
        String tmp = nodeValue;
        String s = nodeValue;
        int offset = s.indexOf("\n");
        while (offset != -1) {
            tmp = s.substring(0, offset);
            // When the newline is the last character, only the text before it is kept.
            if (offset < s.length() - 1) {
                tmp += s.substring(offset + 1, s.length());
            }
            offset = tmp.indexOf("\n");
            s = tmp;
        }
        // tmp holds the original text when there was no newline, so the loop always reads the
        // newline-free text.
        for (int i = 0; i < tmp.length(); i++) {
            if (Character.isWhitespace(tmp.charAt(i))) {
                if (isLastCharacterWhiteSpace) {
                    continue;
                } else {
                    isLastCharacterWhiteSpace = true;
                    result.append(" ");
                }
            } else {
                result.append(tmp.charAt(i));
                isLastCharacterWhiteSpace = false;
            }
        }
        return result.toString();
    }

    /**
     * replace every whitespace character with a space.
     */
    private String replaceWhitespace(String nodeValue) {
        // Keeps the length unchanged: each whitespace character, newlines included, becomes
        // exactly one space, so "a\n\tb" becomes "a  b".
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < nodeValue.length(); i++) {
            if (Character.isWhitespace(nodeValue.charAt(i))) {
                result.append(" ");
            } else {
                result.append(nodeValue.charAt(i));
            }
        }
        return result.toString();
    }

    /** Remove consecutive whitespace at the start of the string */
    private String trimLeading(String s) {
        // Text made only of whitespace, or empty text, gives "".
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return s.substring(i, s.length());
            }
        }
        return "";
    }

    /** Remove consecutive whitespace at the end of the string */
    private String trimTrailing(String s) {
        // Same rule from the right end: all-whitespace text gives "".
        for (int i = s.length() - 1; i >= 0; i--) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return s.substring(0, i + 1);
            }
        }
        return "";
    }

    /**
     * With no explicit fill-rule, or with inherit, the pushed container styles are searched; if
     * none has an explicit fill-rule a warning-level missing attribute is reported. An explicit
     * "nonzero" is reported as unsupported, and any other explicit value passes without a report.
     */
    private void applyFillRule(Element input, SvgStyle style) {
        StyleValue value = style.getFillRuleProperty();
        if (value.isInherit() || !value.isValue()) {
            List list = context.getStyleStack();
            // The ancestors are searched from nearest to outermost.
            boolean missing = true;
            // The search starts at the end of the list, the most recently pushed style, and stops
            // at the first explicit value.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((SvgStyle) list.get(i)).getFillRuleProperty().isValue()) {
                    missing = false;
                    break;
                }
            }
            if (missing) {
                context.reportMissingAttribute(input.getTagName(),
                        AttributeUtils.getAttributeOrNull(input, "id"),
                        "fill-rule", Severity.WARNING);
            }
        } else {
            // check that the value is "evenodd".  "Nonzero" is unsupported.
            if (((String) value.getValue()).equals("nonzero")) {
                context.reportUnsupportedAttributeValue(
                        input.getTagName(),
                        AttributeUtils.getAttributeOrNull(input, "id"),
                        "fill-rule",
                        (String) value.getValue());
            }
        }
    }

    /**
     * Reports an explicit "nonzero" like applyFillRule, but a missing fill-rule is not reported
     * here. The style is then pushed in every case, so each container adds exactly one stack
     * entry.
     */
    private void applyDefaultFillRule(Element input, SvgStyle style) {
        StyleValue value = style.getFillRuleProperty();
        if (value.isValue()) {
            if (((String) value.getValue()).equals("nonzero")) {
                context.reportUnsupportedAttributeValue(input.getTagName(), AttributeUtils.getAttributeOrNull(input, "id"), "fill-rule", (String) value.getValue());
            }
        }
        context.pushStyle(style);
    }
}
