/*
 * Holds the shared state of one conversion: fixed tables of attribute names per element tag, a
 * registry of timing entries by id with reserved and skipped ids, named paints, a style stack, and
 * fill and stroke references that wait until their paints are known. Converters store paints with
 * putReference and queue references with addPaintReference or addStrokeReference. The resolve
 * methods must run after every needed paint is put, since each looks an id up once and then drops
 * its queue. Errors go out as error events through the inherited dispatch methods, except
 * reportUnsupported, which only prints.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

/**
 * Context shared by the converters: attribute tables, entries by id, reserved and skipped ids,
 * and pending paint references.
 */
public class ConversionContext extends ConverterBase {
    /**
     * The six static tables are built once at class load and wrapped unmodifiable; the collections
     * inside the map tables are not wrapped, so a caller of the getters can still change them.
     */
    private static final Set PRESENTATION_ATTRIBUTES = Collections.unmodifiableSet(createPresentationAttributes());
    private static final Set CSS_PROPERTIES = Collections.unmodifiableSet(createCssProperties());
    private static final Map FORM_ATTRIBUTES_BY_ELEMENT = Collections.unmodifiableMap(createFormAttributes());
    private static final Map OPACITY_ELEMENTS = Collections.unmodifiableMap(createOpacityElements());
    private static final Map ALLOWED_ATTRIBUTES_BY_ELEMENT =
            Collections.unmodifiableMap(createAllowedAttributes());
    /**
     * Must stay declared after ALLOWED_ATTRIBUTES_BY_ELEMENT: static fields initialize in textual
     * order, and flattenValues would otherwise get null and throw. Holds the union of every tag's
     * names, e.g. both "r" from circle and "rx" from ellipse.
     */
    private static final Set ALL_ALLOWED_ATTRIBUTES = Collections.unmodifiableSet(flattenValues(
            ALLOWED_ATTRIBUTES_BY_ELEMENT));

    /*
     * Ids for which findEntry throws an ElementException.
     */
    private Set reservedIds;

    /*
     * Ids registered through skipId.
     */
    private final Set skippedIds;

    /**
     * Entries registered by id.
     */
    private final Map entriesById = new HashMap();
    /**
     * Named paints by key, filled by putReference and read when pending references are resolved.
     */
    private final HashMap references;
    /**
     * Pending fill references keyed by container, so a second addPaintReference for one container
     * replaces the earlier id; emptied by resolvePaintReferences.
     */
    private final HashMap pendingPaintRefs;
    /**
     * Pending stroke references keyed by container, so a later id for the same container wins;
     * emptied by resolveStrokeReferences.
     */
    private final HashMap pendingStrokeRefs;
    /**
     * pushStyle and popStyle must be balanced. popStyle on an empty stack throws
     * IndexOutOfBoundsException.
     */
    private final List styleStack;

    public ConversionContext(PMEConverterContext converterContext) {
        super(converterContext);
        reservedIds = new HashSet();
        skippedIds = new HashSet();
        pendingPaintRefs = new HashMap();
        pendingStrokeRefs = new HashMap();
        references = new HashMap();
        styleStack = new ArrayList();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect what pushStyle and popStyle
     * see; the innermost style is the last element.
     */
    public List getStyleStack() {
        return styleStack;
    }

    public void pushStyle(SvgStyle svgStyle) {
        styleStack.add(svgStyle);
    }

    /**
     * Removes the most recently pushed style, the last element of the list.
     */
    public void popStyle() {
        styleStack.remove(styleStack.size() - 1);
    }

    /**
     * A later put under the same key replaces the paint, so a reference resolved afterwards gets
     * the newer one.
     */
    public void putReference(String key, Paint paint) {
        references.put(key, paint);
    }

    /**
     * Gives null for an unknown key; the resolve methods take null as not found.
     */
    public Paint getReference(String key) {
        return (Paint) references.get(key);
    }

    public TimingSpec parseTiming(Element element, ConverterBase parent) {
        return null;
    }

    /**
     * Returns the set from createPresentationAttributes: twenty paint, font and rendering names.
     */
    public Set getInheritedProperties() {
        return PRESENTATION_ATTRIBUTES;
    }

    /**
     * Returns the set from createCssProperties, the 41 names, none of which is in the
     * createPresentationAttributes set.
     */
    public Set getPresentationProperties() {
        return CSS_PROPERTIES;
    }

    public Map getFormAttributesByElement() {
        return FORM_ATTRIBUTES_BY_ELEMENT;
    }

    public Map getOpacityElements() {
        return OPACITY_ELEMENTS;
    }

    /**
     * The container must also be a PaintedElement at run time, since the resolve loop casts each
     * key to that type.
     */
    public void addPaintReference(FillProvider container, String id) {
        pendingPaintRefs.put(container, id);
    }

    /**
     * A found paint becomes the container's fill; a missing one is reported as element not found
     * and the fill is left as it was. The queue is cleared afterwards, so a second call does
     * nothing and unresolved ids are not retried. Iteration follows HashMap order, so several
     * reports come in no fixed order.
     */
    public void resolvePaintReferences() {
        for (Iterator iterator = pendingPaintRefs.keySet().iterator(); iterator.hasNext(); ) {
            PaintedElement container = (PaintedElement) iterator.next();
            String id = (String) pendingPaintRefs.get(container);
            Paint paint = getReference(id);
            if (paint != null) {
                container.setFill(paint);
            }
            else {
                reportElementNotFound(container.getTagName(), container.getName(), id);
            }
        }
        // Clearing after the loop, not inside it, keeps the map unchanged while its key iterator
        // is in use.
        pendingPaintRefs.clear();
    }

    /**
     * Same queue rules as addPaintReference; the key must also be a PaintedElement at run time.
     */
    public void addStrokeReference(PaintDefaults container, String id) {
        pendingStrokeRefs.put(container, id);
    }

    /**
     * Works like resolvePaintReferences but sets the stroke instead of the fill.
     */
    public void resolveStrokeReferences() {
        for (Iterator iterator = pendingStrokeRefs.keySet().iterator(); iterator.hasNext(); ) {
            PaintedElement container = (PaintedElement) iterator.next();
            String id = (String) pendingStrokeRefs.get(container);
            Paint svgPaint = getReference(id);
            if (svgPaint != null) {
                container.setStroke(svgPaint);
            }
            else {
                reportElementNotFound(container.getTagName(), container.getName(), id);
            }
        }
        pendingStrokeRefs.clear();
    }

    public static Set createPresentationAttributes() {
        Object[] pseudoAttributes = {"fill",
                "fill-rule",
                "stroke",
                "fill-opacity",
                "stroke-opacity",
                "opacity",
                "stroke-linecap",
                "stroke-linejoin",
                "stroke-width",
                "font-family",
                "font-style",
                "font-weight",
                "font-size",
                "text-anchor",
                "image-rendering",
                "shape-rendering",
                "text-decoration",
                "text-rendering",
                "visibility",
                "display"
        };
        return Collections.unmodifiableSet(new HashSet(Arrays.asList(pseudoAttributes)));
    }

    public static Set createCssProperties() {
        String[] properties = {"assignment-baseline",
                "baseline-shift",
                "clip",
                "clip-path",
                "clip-rule",
                "color",
                "color-interpolation",
                "color-interpolation-filters",
                "color-profile",
                "color-rendering",
                "cursor",
                "direction",
                "dominant-baseline",
                "enable-background",
                "filter",
                "flood-color",
                "flood-opacity",
                "font",
                "font-size-adjust",
                "font-stretch",
                "font-variant",
                "glyph-orientation-horizontal",
                "glyph-orientation-vertical",
                "kerning",
                "letter-spacing",
                "lighting-color",
                "marker",
                "marker-end",
                "marker-mid",
                "marker-start",
                "mask",
                "overflow",
                "pointer-events",
                "stop-color",
                "stop-opacity",
                "stroke-dasharray",
                "stroke-dashoffset",
                "stroke-miterlimit",
                "unicode-bidi",
                "word-spacing",
                "writing-mode"
        };
        return Collections.unmodifiableSet(new HashSet(Arrays.asList(properties)));
    }

    /**
     * The g, a and svg keys all point at one list object holding only opacity, so a change made
     * through one key shows under all three.
     */
    public static Map createOpacityElements() {
        Map elements = new HashMap();
        List list = new Vector();
        list.add("opacity");
        elements.put("g", list);
        elements.put("a", list);
        elements.put("svg", list);
        return elements;
    }

    /**
     * Builds the sets by copying: select1 gets background-color; input gets background-color and
     * columns; textarea gets background-color, rows and columns. Each tag has its own set, so
     * changing one leaves the others alone.
     */
    public static Map createFormAttributes() {
        Map map = new HashMap();
        Collection set1 = new HashSet();
        set1.add("background-color");
        map.put("select1", set1);
        Collection set2 = new HashSet();
        set2.addAll(set1);
        set2.add("columns");
        map.put("input", set2);
        Collection set3 = new HashSet();
        set3.addAll(set1);
        set3.add("rows");
        set3.add("columns");
        map.put("textarea", set3);
        return map;
    }

    /**
     * Builds a fresh set per tag from shared name groups. For example circle gets the six common
     * names, fill and fill-opacity, the six stroke names, then cx, cy, r and opacity: 18 names.
     * line takes stroke but no fill names, g and a take no opacity, and switchGroup gets only
     * fill-opacity and stroke-opacity from the paint and stroke groups.
     */
    public static Map createAllowedAttributes() {
        List paintAttrib = Arrays.asList(new String[]{"fill", "fill-opacity"});
        List strokeAttrib = Arrays.asList(new String[]{"stroke", "stroke-linecap", "stroke-linejoin",
                "stroke-miterlimit", "stroke-opacity", "stroke-width"});
        List fontAttrib = Arrays.asList(new String[]{"font-family", "font-size", "font-style", "font-weight",
                "text-decoration"});
        List commonAttrib = Arrays.asList(new String[]{"display", "image-rendering", "shape-rendering",
                "text-rendering", "transform", "visibility"});
        // A list, not a set, but it is only copied into sets, so its order does not matter.
        Collection viewportAttrib = new LinkedList();
        viewportAttrib.add("height");
        viewportAttrib.add("preserveAspectRatio");
        viewportAttrib.add("width");
        viewportAttrib.add("x");
        viewportAttrib.add("y");
        viewportAttrib.add("viewBox");
        Collection paintAndStroke = new LinkedList();
        paintAndStroke.addAll(paintAttrib);
        paintAndStroke.addAll(strokeAttrib);
        Map map = new HashMap();
        Collection set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(paintAndStroke);
        set.add("cx");
        set.add("cy");
        set.add("opacity");
        set.add("r");
        map.put("circle", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(paintAndStroke);
        set.add("cx");
        set.add("cy");
        set.add("opacity");
        set.add("rx");
        set.add("ry");
        map.put("ellipse", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(viewportAttrib);
        // foreignObject keeps height, width, x, y and viewBox from the viewport group.
        set.remove("preserveAspectRatio");
        map.put("foreignObject", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(fontAttrib);
        set.addAll(paintAttrib);
        set.addAll(strokeAttrib);
        map.put("g", set);
        set = new HashSet();
        set.addAll(viewportAttrib);
        set.addAll(commonAttrib);
        set.add("opacity");
        map.put("image", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(strokeAttrib);
        set.add("opacity");
        map.put("line", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(fontAttrib);
        set.addAll(paintAttrib);
        set.addAll(strokeAttrib);
        map.put("a", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(paintAndStroke);
        set.add("opacity");
        map.put("path", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(paintAndStroke);
        set.add("opacity");
        map.put("polygon", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(paintAndStroke);
        set.add("opacity");
        map.put("polyline", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(paintAndStroke);
        set.add("height");
        set.add("opacity");
        set.add("width");
        set.add("x");
        set.add("y");
        map.put("rect", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(fontAttrib);
        set.addAll(viewportAttrib);
        set.add("background-fill");
        set.add("viewport-fill");
        set.addAll(paintAttrib);
        set.addAll(strokeAttrib);
        map.put("svg", set);
        set = new HashSet();
        set.addAll(commonAttrib);
        set.addAll(fontAttrib);
        set.add("currentChild");
        set.add("fill-opacity");
        set.add("stroke-opacity");
        map.put("switchGroup", set);
        set = new HashSet();
        set.addAll(paintAttrib);
        set.addAll(commonAttrib);
        set.addAll(fontAttrib);
        set.add("dx");
        set.add("dy");
        set.add("x");
        set.add("y");
        set.add("opacity");
        map.put("tspan", set);
        set = new HashSet();
        set.addAll(paintAttrib);
        set.addAll(commonAttrib);
        set.addAll(fontAttrib);
        set.add("dx");
        set.add("dy");
        set.add("x");
        set.add("y");
        set.add("opacity");
        map.put("text", set);
        return map;
    }

    /**
     * Unions every value collection into one new set, so names shared by several tags appear once;
     * each key must be a String and each value a Collection or the casts throw.
     */
    public static Set flattenValues(Map map) {
        Set set = new HashSet();
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            set.addAll((Collection) map.get(key));
        }
        return set;
    }

    /**
     * Tag and attribute must match exactly; an unknown tag gives false rather than an error. For
     * example ("circle", "r") is true and ("circle", "rx") is false.
     */
    public boolean isAllowedAttribute(String tag, String attribute) {
        boolean allowed = false;
        Collection list = (Collection) ALLOWED_ATTRIBUTES_BY_ELEMENT.get(tag);
        if (list != null) {
            allowed = list.contains(attribute);
        }
        return allowed;
    }

    /**
     * A null id is ignored; a repeated id replaces the earlier entry.
     */
    public void putEntry(String id, TimingElement item) {
        if (id != null) {
            entriesById.put(id, item);
        }
    }

    /**
     * Returns the entry registered for the specified id, if any.
     *
     * @throws ElementException if the id was reserved through reserveId.
     */
    public TimingElement findEntry(String id) throws ElementException {
        /* Throw an exception if the id was reserved */
        if (reservedIds.contains(id)) {
            throw new ElementException();
        }
        // Because the reserved check comes first, a reserved id throws even when an entry was put
        // for it, and a reserved null throws too. Skipped ids play no part here; an id never put
        // gives null.
        if (id == null) {
            return null;
        }
        return (TimingElement) entriesById.get(id);
    }

    public void reserveId(String id) {
        reservedIds.add(id);
    }

    public void skipId(String id) {
        skippedIds.add(id);
    }

    /**
     * Walks depth first: with recurse true, a child container's descendants are marked before the
     * child itself; with recurse false, only direct children are. Each named child's id goes to
     * skippedIds and nothing enters entriesById. Every child must be a TimingElement or the cast
     * throws.
     */
    public void registerChildren(ElementContainer container, boolean recurse) {
        for (Iterator it = container.childIterator(); it.hasNext(); ) {
            TimingElement child = (TimingElement) it.next();
            if (recurse && (child instanceof ElementContainer)) {
                registerChildren((ElementContainer) child, recurse);
            }
            String id = child.getName();
            if (id != null) {
                skipId(id);
            }
        }
    }


    public boolean isSkipped(String id) {
        return skippedIds.contains(id);
    }

    /**
     * Only prints the notice; key and value are dropped.
     */
    public void addEntry(String key, ShapeElement value) {
        reportUnsupported("addEntry(String, PMEElement) : void");
    }

    public void addAnimationEntry(String key, Element value, ShapeElement actualTargetElement) {
        reportUnsupported("addAnimationEntry(String, Element, PMEElement) : void");
    }

    /**
     * Prints the unsupported notice and still returns the inherited lookup for key.
     */
    public ShapeElement getEntry(String key) {
        reportUnsupported("getEntry(String) : PMEElement");
        return super.getBmByName(key);
    }

    /**
     * Prints the notice, then returns the inherited lookup.
     */
    public Element getElementByName(String key) {
        reportUnsupported("getAnimationEntry(String) : Element");
        return super.getElementByName(key);
    }

    /**
     * Writes to standard error, not through dispatchError, so no error event is produced.
     */
    public void reportUnsupported(String method) {
        // Uses the runtime class name, so a subclass reports its own name.
        String msg = method + " is not supported in " + getClass().getName();
        System.err.println(msg);
    }

    /**
     * Passes the exception's first attribute and value, then its second attribute and value, in
     * that order.
     */
    public void reportAttributeConflict(String elementName, String elementID, AttributeMismatchException conflict) {
        reportMismatchedAttributes(elementName,
                elementID,
                conflict.getFirstAttribute(),
                conflict.getFirstValue(),
                conflict.getSecondAttribute(),
                conflict.getSecondValue());
    }

    /*
     * Reports a mismatched_attributes error event for the given attributes and values.
     */
    private void reportMismatchedAttributes(String elementName, String elementID, String attribute1,
                                            String value1, String attribute2, String value2) {
        // The converted id feeds both the message text and the event arguments, so the two agree.
        elementID = nullToUnnamed(elementID);
        String message = "The value " + value1 + " for attribute " + attribute1 + " and the value " + value2 +
                " for attribute " + attribute2 + " of element <" + elementName + "> named " + elementID +
                " are incompatible.";
        // Arguments are ordered attribute1, value1, attribute2, value2, elementName, elementID; a
        // handler reading them by position depends on this order.
        ErrorEvent e = new ErrorEvent(message, "mismatched_attributes",
                new Object[]{attribute1, value1, attribute2, value2, elementName, elementID});
        dispatchError(e);
    }
}
