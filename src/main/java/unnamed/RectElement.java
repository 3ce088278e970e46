/*
 * Converts an SVG rect element into this drawable's shape. The constructor reads geometry and
 * visibility attributes, then style through SvgStyle. It reports each failure to the context and
 * carries on with the values read so far, or their initial defaults. A corner radius on a rect of
 * positive size yields a PolyShape tracing the rounded outline; any other rect yields a
 * RectangleShape. Stroke width, cap and join are set on either kind before the result is stored in
 * shape.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Maps the <code>&lt;rect ... /&gt;</code> element.
 */
public abstract class RectElement extends ShapeElement {

    /**
     * Builds a RectangleShape, or an outline polygon when a corner radius is set.
     *
     * @param el the rect element
     */
    public RectElement(final Element el, final ConverterBase converterBase) {

        super(el, converterBase);

        getContext().dispatchMessage(new ElementFoundEvent("rect", getId()));

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        int rx = 0;
        int ry = 0;

        boolean isEnabled = true;
        boolean transform = true;

        float strokeOpacity = 1f;
        float fillOpacity = 1f;
        float groupOpacity = 1f;

        int strokeWidth = 1;

        String linecap = "";
        String linejoin = "";

        try
        {
            // If one read throws, the remaining reads in this block are skipped and their
            // variables keep the initial values above.
            x = AttributeUtils.getIntAttribute(el, "x", 0);
            y = AttributeUtils.getIntAttribute(el, "y", 0);
            width = AttributeUtils.getIntAttribute(el, "width", 0);
            height = AttributeUtils.getIntAttribute(el, "height", 0);
            // A radius that is not given takes the other one.
            rx = AttributeUtils.getIntAttribute(el, "rx", 0);
            ry = AttributeUtils.getIntAttribute(el, "ry", rx);
            // With only ry="4", the first read gives rx 0 and ry 4, and this read makes rx 4; with
            // only rx="6", ry becomes 6 and rx stays 6.
            rx = AttributeUtils.getIntAttribute(el, "rx", ry);

            isEnabled = ClockParser.parseVisible(el);
            transform = ClockParser.parseTransformed(el);
        }
        catch (AttributeException e)
        {
            getContext().reportInvalidAttribute("rect", getId(), e);
        }

        // A negative size is reported and then treated as 0.
        if (width < 0)
        {
            getContext().reportInvalidAttribute("rect", getId(), "width", "" + width);
            width = 0;
        }
        if (height < 0)
        {
            getContext().reportInvalidAttribute("rect", getId(), "height", "" + height);
            height = 0;
        }

        Color strokeColor = null;
        // These defaults, black fill and no stroke, stand if style parsing fails before they are
        // assigned.
        Color fillColor = Color.black;

        try {
            SvgStyle s = new SvgStyle(el, converterBase.getInheritedProperties(),
                            converterBase.getPresentationProperties());

            strokeColor = s.getStroke();
            fillColor = s.getFill();
            // Read and passed on in the same crossed order as in CircleBase.
            strokeOpacity = s.getFillOpacity();
            fillOpacity = s.getStrokeOpacity();
            groupOpacity = s.getOpacity();
            strokeWidth = s.getStrokeWidth();
            linecap = s.getStrokeLinecap();
            linejoin = s.getStrokeLinejoin();

            if (s.hasUnsupportedAttributes())
                    getContext().reportUnsupportedProperties("rect", getId(), s);
        }
        catch (AttributeException ex)
        {
            getContext().reportInvalidAttribute("rect", getId(), ex);
        }

        // Falling back to black fill guarantees at least one colour is set, even though the error
        // is still reported.
        if (strokeColor == null && fillColor == null)
        {
            fillColor = Color.black;
            getContext().dispatchError(new ErrorEvent(
                    "Stroke and fill cannot both be null.",
                    "invalid_attribute_missing_stroke_and_fill",
                    new Object [] {"rect", getId()}));
        }

        final StyledShape styledShape;
        // The size test sends a rounded rect with a zero dimension to RectangleShape instead of
        // flattening an empty outline.
        if ((rx > 0 || ry > 0) && width > 0 && height > 0)
        {
            // The outline is relative to the start point (x, y), like a RectangleShape's.
            Point[] outline = SvgPathUtil.flattenSubpaths(new GeneralPath(
                    new RoundRectangle2D.Float(0, 0, width, height, 2 * rx, 2 * ry)))[0];
            // RoundRectangle2D takes arc diameters, hence 2 * rx and 2 * ry above; for rx 2 the
            // corner arcs are 4 wide. Only the first flattened subpath is kept, since a rounded
            // rectangle is one closed subpath.
            styledShape = new PolyShape(outline, x, y, strokeColor, fillColor, isEnabled, transform,
                    strokeOpacity, fillOpacity, groupOpacity);
        }
        else
        {
            styledShape = new RectangleShape(x, y, width, height, strokeColor, fillColor, isEnabled,
                    transform, strokeOpacity, fillOpacity, groupOpacity);
        }

        styledShape.setStrokeWidth(strokeWidth);
        // linecap and linejoin are still empty strings when style parsing failed, and are parsed
        // here either way.
        styledShape.setLineCap(StrokeParser.parseLineCap(linecap));
        styledShape.setLineJoin(StrokeParser.parseLineJoin(linejoin));

        // shape is assigned only here, so it remains null until this constructor finishes.
        shape = styledShape;
    }
}
