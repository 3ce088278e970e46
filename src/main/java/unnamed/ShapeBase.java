package unnamed;

import org.w3c.dom.Element;

/**
 * Maps a grouping element (<code>&lt;g&gt;</code>, <code>&lt;svg&gt;</code>) to a ShapeGroup.
 */
public abstract class ShapeBase extends ShapeElement {

    /**
     * The group stays open (not closed), so fill and stroke animations on it are pushed down to
     * its descendants.
     */
    public ShapeBase(final Element el, final ConverterBase converterBase) {

        super(el, converterBase);

        final String tagName = el.getTagName();
        // Uses the actual tag name, so <g> and <svg> are reported under their own names.
        getContext().dispatchMessage(new ElementFoundEvent(tagName, getId()));

        final ShapeGroup group = new ShapeGroup();
        try {
            final SvgStyle s = new SvgStyle(el, converterBase.getInheritedProperties(),
                    converterBase.getPresentationProperties());
            // toAlpha converts the style's float opacities before they are stored on the group.
            group.setFillOpacity(group.toAlpha(s.getFillOpacity()));
            group.setStrokeOpacity(group.toAlpha(s.getStrokeOpacity()));
            group.setOpacity(group.toAlpha(s.getOpacity()));

            if (s.hasUnsupportedAttributes()) {
                getContext().reportUnsupportedProperties(tagName, getId(), s);
            }
        }
        catch (AttributeException ex) {
            // On failure the group keeps its default opacities and is still used as the shape.
            getContext().reportInvalidAttribute(tagName, getId(), ex);
        }

        // Always a ShapeGroup here, so addChild attaches this element's children.
        shape = group;
    }
}
