/*
 * Builds an image shape from an SVG image element: it announces the element, reads x, y,
 * visibility and opacity, then wraps the resolved href in an ImageResource. If an attribute fails
 * to parse, the failure is reported and the defaults stay in place (0, 0, visible, opacity 1). A
 * missing or empty href creates no ImageResource and is reported as an invalid xlink:href.
 */
package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * This Shape represents a Raster/Bitmapped image element in a SVG document.
 */

public abstract class ImageShape extends ShapeElement {
    /**
     * Construct an ImageShape using image specified in href.
     *
     * @param element containing the image information
     * @param context of this shape
     */
    public ImageShape(Element element, ConverterBase context) {
        super(element, context);
        ElementFoundEvent event = new ElementFoundEvent("image", getId());
        getContext().dispatchMessage(event);
        int startX = 0;
        int startY = 0;
        boolean visible = true;
        float opacity = 1.0f;
        
        // One exception ends the whole block, so a bad x also leaves y, visibility and opacity at
        // their defaults.
        try {
            startX = AttributeUtils.getIntAttribute(element, "x", 0);
            startY = AttributeUtils.getIntAttribute(element, "y", 0);
            visible = ClockParser.parseVisible(element);            

            SvgStyle style = new SvgStyle(element, context.getInheritedProperties(),
                        context.getPresentationProperties());
                       
            opacity = style.getOpacity();
            
            // display warning if there's unsupported style attributes
            if (style.hasUnsupportedAttributes()) {
                getContext().reportUnsupportedProperties("image", getId(), style);
            }                
        }
        catch (AttributeException e) {
            
            // Error parsing float values, use reportErrors
            getContext().reportInvalidAttribute("image", getId(), e);                
        }            
        
        String path = getContext().getHrefUri(element);                
        
        if (path != null) {
            if (!path.equalsIgnoreCase("")) {                
                // Visibility is applied through setEnabled because the ImageResource constructor
                // takes only position and opacity.
                shape = new ImageResource(path, startX, startY, opacity);
                shape.setEnabled(visible);

                // Every resolved href also raises a warning that names the external resource path.
                ErrorEvent error = new ErrorEvent(("Found external resource " + path
                        + " in image element (" + getId() + ")"),
                    "found_hyperlink_in_A_Element",
                    new Object[] {"image", getId(), path});
                getContext().dispatchWarning(error);
            }
            else {
                getContext().reportInvalidAttribute("image", getId(),
                    "xlink:href", path);
            }
        }
        else {
            // A null href is reported with an empty value because there is no path to show.
            getContext().reportInvalidAttribute("image", getId(),
                "xlink:href", "");
        }
    }
    
    /**
     * Child shapes are dropped, so an image never holds children.
     */
    public void addChild(ShapeElement element) {
        return;
    }
}
