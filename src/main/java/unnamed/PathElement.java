/*
 * Turns an SVG path element into style fields and a GeneralPath while it is constructed. The
 * constructor announces the element to the context and copies the style from SvgStyle. It forces a
 * black fill when stroke and fill both end up null. It then parses the d attribute into a
 * PathDataBuilder through SvgPathUtil.parsePath, and finally reads the visibility and transform
 * flags through ClockParser. Each of the three parsing stages reports its AttributeException to
 * the context and carries on rather than rethrowing. Subclasses such as TriangulatedPath read path
 * and the style fields once this constructor returns.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.GeneralPath;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * <code>svg:path</code> element.
 */
public abstract class PathElement extends ShapeElement
{
    public Color      stroke;
    public Color      fill;
    public float      strokeWidth;
    public float      strokeOpacity;
    public float      fillOpacity;
    public float      opacity;
    public GeneralPath path;
    public boolean    visible;
    public boolean    transformed;
    public int        strokeLineJoin;
    public String     strokeDashArray;
    public String     strokeDashOffset;

    //~--- constructors -------------------------------------------------------

    public PathElement(Element element, ConverterBase ctx)
    {
        super(element, ctx);

        ElementFoundEvent efe = new ElementFoundEvent("path", this.getId());

        this.getContext().dispatchMessage(efe);
        // Defaults are assigned before the style is read. If SvgStyle throws partway, the fields
        // already copied keep their parsed values and the rest keep these.
        stroke           = null;
        fill             = Color.black;
        strokeWidth      = 1f;
        strokeOpacity    = 1f;
        fillOpacity      = 1f;
        opacity          = 1f;
        strokeLineJoin   = 1;
        strokeDashArray  = "";
        strokeDashOffset = "";

        try
        {
            SvgStyle style = new SvgStyle(element, ctx.getInheritedProperties(),
                                          ctx.getPresentationProperties());

            stroke           = style.getStroke();
            fill             = style.getFill();
            strokeWidth      = style.getStrokeWidth();
            strokeOpacity    = style.getStrokeOpacity();
            fillOpacity      = style.getFillOpacity();
            opacity          = style.getOpacity();
            strokeLineJoin   = StrokeParser.parseLineJoin(style.getStrokeLinejoin());
            if (style.hasUnsupportedAttributes())
            {
                this.getContext().reportUnsupportedProperties("path", getId(), style);
            }
        }
        catch (AttributeException e)
        {
            this.getContext().reportInvalidAttribute("path", getId(), e);
        }

        // If both of these are set to null we need to patch it up
        if ((stroke == null) && (fill == null))
        {
            // This check runs even when the style stage failed. The defaults leave stroke null but
            // fill black, so both are null only when the style returned null for each.
            ErrorEvent error = new ErrorEvent(
                                   "Stroke and fill cannot both be null.", 
                                   "invalid_attribute_missing_stroke_and_fill",
                                   new Object[] {"path", this.getId()});

            fill = Color.black;
            this.getContext().dispatchError(error);
        }

        String pathDesc = element.getAttribute("d");

        try
        {
            PathDataBuilder builder = new PathDataBuilder();

            SvgPathUtil.parsePath(pathDesc, "d", builder);
            // A new builder is made for each element, and its GeneralPath is kept as path.
            path = builder.getPath();
        }
        catch (AttributeException e)
        {
            this.getContext().reportInvalidAttribute(element.getTagName(), this.getId(),
                                          e);

            // Fall back to a default shape.
            path = SvgPathUtil.createSamplePath();
        }

        // Both start as true, so a failed parse leaves the element shown and transformed.
        visible          = true;
        transformed      = true;

        try
        {
            // If parseVisible throws, parseTransformed never runs, so transformed stays true even
            // when its own attribute is valid.
            visible = ClockParser.parseVisible(element);
            transformed = ClockParser.parseTransformed(element);
        }
        catch (AttributeException e)
        {
            this.getContext().reportInvalidAttribute("path", getId(), e);
        }
    }

    //~--- methods ------------------------------------------------------------

    public void addChild(ShapeElement shapeElem)
    {
        super.addChild(shapeElem);
    }
}
