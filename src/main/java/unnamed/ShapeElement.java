package unnamed;

import java.util.Iterator;
import java.util.List;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Base of every PME 0.2 drawable: an SVG element, the converter it reports to, and its shape.
 */
public abstract class ShapeElement
{
    protected final Element element;
    protected final ConverterBase context;

    /**
     * Set by the subclass constructor; stays null when the shape could not be built.
     */
    protected PathData shape;

    private ShapeElement parent;

    /**
     * Registers this drawable under its id, unless the id is empty or already taken: the first
     * drawable built for an id wins.
     */
    public ShapeElement(Element element, ConverterBase context)
    {
        this.element = element;
        this.context = context;

        // Runs in the base constructor, before the subclass sets shape, so the registered drawable
        // still has a null shape at this point.
        String id = getId();
        if (id.length() > 0 && context.getBmByName(id) == null)
        {
            context.putBmByName(id, this);
        }
    }

    /**
     * @return the id attribute, or "" when it is absent; never null.
     */
    public String getId()
    {
        return element.getAttribute("id");
    }

    public Element getElement()
    {
        return element;
    }

    public ConverterBase getContext()
    {
        return context;
    }

    public PathData getShape()
    {
        return shape;
    }

    /**
     * Adds the child's shape to this drawable's shape when that is a group; otherwise the child
     * is not attached.
     */
    public void addChild(ShapeElement child)
    {
        // A child whose shape is null is skipped, and so is any child of a non-group drawable.
        if (shape instanceof ShapeGroup && child.getShape() != null)
        {
            ((ShapeGroup) shape).addChild(child.getShape());
        }
    }

    public void setParent(ShapeElement parent)
    {
        // Only stored here.
        this.parent = parent;
    }

    /**
     * Removes every transform but translate (the only one PME 0.2 supports) and warns about each.
     */
    protected void filterUnsupported(List transforms)
    {
        // Removes through the iterator, so the caller's list is changed in place and must support
        // removal.
        for (Iterator it = transforms.iterator(); it.hasNext();)
        {
            AnimValue transform = (AnimValue) it.next();
            if (transform.getType() != TransformType.TRANSLATE)
            {
                it.remove();
                context.reportUnsupportedAttributeValue(element.getTagName(), getId(), "transform",
                        String.valueOf(transform.getType()));
            }
        }
    }

    /**
     * Moves the shape by each translation, rounded to whole units. The list must hold only
     * translations (see filterUnsupported).
     */
    protected void applyTransforms(List transforms)
    {
        if (shape == null)
        {
            return;
        }
        for (Iterator it = transforms.iterator(); it.hasNext();)
        {
            // Any entry that is not a PairValue throws ClassCastException.
            PairValue translate = (PairValue) it.next();
            // Each step is rounded separately: translations of 3.4 then 1.4 move by 3 + 1 = 4, not
            // round(4.8) = 5.
            shape.setStartX(shape.getStartX() + (int) Math.round(translate.getX()));
            shape.setStartY(shape.getStartY() + (int) Math.round(translate.getY()));
        }
    }

    /**
     * Moves the shape by the translations of the element's transform attribute. When the list
     * holds any other transform, that one is reported and none is applied. A parse failure is
     * reported too.
     */
    protected void applyTransformAttribute()
    {
        try
        {
            List transforms = ClockParser.parseTransforms(element);
            // A null list means there is nothing to apply.
            if (transforms != null)
            {
                int size = transforms.size();
                filterUnsupported(transforms);
                // Any removal cancels every translation. Example: translate then rotate reports
                // the rotate and moves nothing.
                if (transforms.size() == size)
                {
                    applyTransforms(transforms);
                }
            }
        }
        catch (Exception e)
        {
            reportError(e);
        }
    }

    /**
     * Reports an exception caught while building the drawable: an AttributeException as an invalid
     * attribute, anything else as a compile error.
     */
    protected void reportError(Exception e)
    {
        if (e instanceof AttributeException)
        {
            context.reportInvalidAttribute(element.getTagName(), getId(), (AttributeException) e);
        }
        else
        {
            // getMessage may return null, and it is passed both as the text and as the argument.
            context.dispatchError(new ErrorEvent(e.getMessage(), "compile_error",
                    new Object[] { e.getMessage() }));
        }
    }
}
