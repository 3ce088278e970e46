package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.ErrorListenerContainer;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

/**
 * Base class that wraps the services provided by the svgtopme converter package.
 */
public abstract class ConverterBase implements ErrorListener, ErrorListenerContainer
{
    private Map bmsByName;
    private Map elementsByName;
    private Map bmsByElement;

    private List names;

    private AnimationQueue animationQueue;

    private final PMEConverterContext context;
    private ErrorListenerList errorDispatcher;

    /**
     * Maps each id to a list of ReferenceList handlers, in the order they were added.
     */
    private Map handlersById = null;
    private Set visitedIds = null;
    private String title;
    private String description;
    private int idCounter;
    private String encoding;

    public abstract Set getInheritedProperties();
    public abstract Set getPresentationProperties();

    public ConverterBase(PMEConverterContext context)
    {
        bmsByName = new HashMap();
        elementsByName = new HashMap();
        bmsByElement = new HashMap();

        names = new LinkedList();

        animationQueue = new AnimationQueue();

        errorDispatcher = new ErrorListenerList();

        title = null;
        description = null;
        idCounter = 0;

        this.context = context;
        this.encoding = "UTF-8";

        handlersById = new HashMap();
        visitedIds = new HashSet();
    }

    public void addVisitedId(String id)
    {
        visitedIds.add(id);
    }

    public boolean hasVisitedId(String id)
    {
        return visitedIds.contains(id);
    }

    public void addHandler(String id, ReferenceList handler)
    {
        List handlers = null;

        // The first handler for an id creates its list; later ones are appended to that same list.
        if (handlersById.containsKey(id))
        {
            handlers = (List) handlersById.get(id);
        }
        else
            handlers = new LinkedList();

        handlers.add(handler);

        handlersById.put(id, handlers);
    }

    public List getHandlers(String id)
    {
        return (List) handlersById.get(id);
    }

    public boolean hasHandlers(String id)
    {
        return handlersById.containsKey(id);
    }

    public int nextId()
    {
        // Post-increment, so the first id returned is 0 and each later call returns the next
        // integer.
        return idCounter++;
    }

    public void putBmByName(String name, ShapeElement element)
    {
        bmsByName.put(name, element);
    }

    public ShapeElement getBmByName(String name)
    {
        return (ShapeElement) bmsByName.get(name);
    }

    /**
     * Registers elements in the converter.
     *
     * @param name The id of the element.
     * @param e The XML element node.
     * @param bm The BM element converted from the node.
     */
    public void registerElement(String name, Element e, ShapeElement bm)
    {
        // Names are kept in a list, in registration order and with duplicates kept. The maps that
        // follow keep only the last element for a given name.
        names.add(name);

        elementsByName.put(name, e);
        bmsByElement.put(e, bm);
    }

    /**
     * Returns a list of the registered names.
     */
    public List getNames()
    {
        // The internal list itself is returned, not a copy.
        return this.names;
    }

    /**
     * Returns the shape that was constructed from the element.
     */
    public ShapeElement getBmByElement(Element e)
    {
        return (ShapeElement) bmsByElement.get(e);
    }

    public Element getElementByName(String name)
    {
        return (Element) elementsByName.get(name);
    }

    /**
     * Adds an error listener to the internal list
     * of error event listeners. Once the listener
     * is added it will receive all dispatched events.
     */
    public void addErrorListener(ErrorListener l)
    {
        errorDispatcher.addErrorListener(l);
    }

    public void removeErrorListener(ErrorListener l)
    {
        errorDispatcher.removeErrorListener(l);
    }

    /**
     * Dispatches message events
     * to the internal list of listeners.
     */
    public void dispatchMessage(final ErrorEvent evt)
    {
        errorDispatcher.converterMessage(evt);
    }

    /**
     * Dispatches error events
     * to the internal list of listeners.
     */
    public void dispatchError(final ErrorEvent evt)
    {
        errorDispatcher.converterError(evt);
    }

    /**
     * Dispatches warning events
     * to the internal list of listeners.
     */
    public void dispatchWarning(final ErrorEvent evt)
    {
        errorDispatcher.converterWarning(evt);
    }

    /**
     * Defaults to dispatchError.
     */
    public void converterError(ErrorEvent e)
    {
        dispatchError(e);
    }

    /**
     * Defaults to dispatchMessage.
     */
    public void converterMessage(ErrorEvent e)
    {
        dispatchMessage(e);
    }

    /**
     * Defaults to dispatchWarning.
     */
    public void converterWarning(ErrorEvent e)
    {
        dispatchWarning(e);
    }

    /**
     * Dispatches the proper error event for reporting
     * an invalid attribute value.
     */
    public void reportInvalidAttribute(String elementName, String elementId
            , AttributeException e)
    {
        reportInvalidAttribute(
                elementName, elementId, e.getAttributeName(), e.getAttributeValue());
    }


    /**
     * Dispatches the proper error event for reporting
     * an invalid attribute value.
     */
    public void reportInvalidAttribute(String elementName, String elementId
            , String attrName, String attrValue)
    {
        // default to an error for invalid attribute values
        reportInvalidAttribute(elementName, elementId, attrName, attrValue, Severity.ERROR);
    }

    /*
     * Same, but also takes a severity flag, so the invalid
     * attribute is reported either as a warning or as an error.
     */
    public void reportInvalidAttribute(String elementName, String elementId
          , String attrName, String attrValue, Severity severity)
    {
        // Missing or blank ids appear as "$unnamed$" in both the message and the args.
        final String unnamedStr = nullToUnnamed(elementId);

        final String MSG = "The value " + attrValue
            + " for attribute " + attrName + " of element <"
            + elementName + "> named " + unnamedStr + " is invalid.";

        // The argument order (value, attribute, element, id) differs from the concatenation order
        // used in MSG. Consumers format by position, so keep it stable.
        final Object args[] = {attrValue, attrName,
            elementName, unnamedStr};

        ErrorEvent evt = new ErrorEvent(MSG, "invalid_attribute", args);

        // either dispatch an error or a warning, based on the severity parameter
        errorDispatcher.dispatch(severity, evt);
    }

    public void reportInvalidMpath(String elementName, String elementId
                                    , String attrName, String attrValue)
    {
        final String msg = "";
        final Object args[] = { elementName, elementId, attrName, attrValue };
        dispatchError(new ErrorEvent(msg, "invalid_mpath", args));
    }

    /*
     * Report a missing attribute. This is flagged as an error.
     *
     * @param elementName The human readable name of the element with the invalid attribute.
     * @param elementId The value of the id attribute of the element.
     * @param attributeName The name of the missing attribute without HTML escapes.
     */
    public void reportMissingAttribute(String elementName, String elementId
            , String attributeName)
    {
        reportMissingAttribute(elementName, elementId, attributeName, Severity.ERROR);
    }

    public void reportMissingAttribute(String elementName, String elementId
            , String attributeName, Severity severity)
    {
        final String unnamedStr = nullToUnnamed(elementId);

        final String MSG = "The attribute " + attributeName
            + " of element <" + elementName + ">"
            + " named " + unnamedStr + " is missing (it is required).";

        final Object args[] = {attributeName, elementName, unnamedStr};

        ErrorEvent evt = new ErrorEvent(MSG, "missing_required_attribute", args);
        errorDispatcher.dispatch(severity, evt);
    }

    /*
     * Report an unsupported attribute with the given severity.
     */
    public void reportUnsupportedAttribute(String elementName, String elementId
                                            , String attrName
                                            , Severity severity)
    {
        String unnamedStr = nullToUnnamed(elementId) ;

        String MSG = "Unsupported attribute " + attrName
            + " in element <" + elementName
            + "> named " + unnamedStr;

        Object args[] = { attrName, elementName, unnamedStr };

        ErrorEvent evt = new ErrorEvent(MSG, "unsupported_attribute", args);

        errorDispatcher.dispatch(severity, evt);
    }

    public void reportUnsupportedAttribute(String elementName, String elementId, String attrName)
    {
        reportUnsupportedAttribute(elementName, elementId, attrName, Severity.WARNING);
    }

    public void reportUnsupportedMotionPathAttribute(String elementName, String elementId
                , String categoryWithSlash, String partName, String part, String attrName)
    {
        final String unnamedStr = nullToUnnamed(elementId);

        final Object args[] =
                {
                    categoryWithSlash, elementName, unnamedStr, partName, part
                    , attrName
                };

        final String MSG = "unsupported animate motion path_attribute";

        ErrorEvent evt =
                new ErrorEvent(MSG, "unsupported_animate_motion_path_attribute", args);

        dispatchWarning(evt);
    }

    public void reportUnsupportedMotionPathTrigger(String elementName, String elementId
                                                , String partName, String part, String timingName)
    {
        final String unnamedStr = nullToUnnamed(elementId);

        final Object args[] =
                {
                    partName, elementName, unnamedStr, part, timingName
                };

        final String MSG = "unsupported animate motion path trigger";

        ErrorEvent evt =
                new ErrorEvent(MSG, "unsupported_animate_motion_path_trigger", args);

        dispatchWarning(evt);
    }

    public void reportUnsupportedMotionPathTriggers(String elementName, String elementId
                                                    , String partName, String part, String timingName)
    {
        final String unnamedStr = nullToUnnamed(elementId);

        final Object args[] =
                {
                    partName, elementName, unnamedStr, part, timingName
                };

        final String MSG = "unsupported animate motion path_multiple_triggers";

        ErrorEvent evt =
                new ErrorEvent(MSG, "unsupported_animate_motion_path_multiple_triggers", args);

        dispatchWarning(evt);
    }


    /**
     * Dispatches a warning for unsupported style properties.
     *
     * @param elementName The name of the element.
     * @param elementId The id of the element.
     * @param propertyName The name of the style property.
     * @param styleString The style attribute text.
     */
    public void reportUnsupportedStyleProperty(String elementName, String elementId
            , String propertyName, String styleString)
    {
        // A blank style string means the property did not come from a style attribute, so it is
        // reported as an unsupported attribute instead.
        if (styleString == null || styleString.trim().equals(""))
        {
            reportUnsupportedAttribute(elementName, elementId, propertyName);
            return;
        }

        final String unnamedStr = nullToUnnamed(elementId);

        final String MSG = "unsupported style property encountered";

        final Object args[] = {styleString, "style",
            elementName, unnamedStr, propertyName};

        ErrorEvent evt = new ErrorEvent(MSG, "unsupported_properties", args);
        dispatchWarning(evt);
    }

    // Reports the unsupported nesting as an error.
    public void reportUnsupportedNesting(String elementName, String elementId
                                            , String parentName, String parentId)
    {
        reportUnsupportedNesting(elementName, elementId, parentName, parentId, true);
    }

    // Report that a particular nesting of elements is not supported.
    // If boolean argument isError is true, then report an error,
    // otherwise report a warning.
    public void reportUnsupportedNesting(String elementName, String elementId
                                            , String parentName, String parentId, boolean isError)
    {
        final String unnamedParent = nullToUnnamed(parentId);
        final String unnamedElement = nullToUnnamed(elementId);

        final Object args[] = {parentName, unnamedParent, elementName, unnamedElement };

        ErrorEvent event =
                new ErrorEvent("unsupported_nesting", "unsupported_nesting", args);

        if (isError)
            dispatchError(event);
        else
            dispatchWarning(event);
    }

    public void reportExtraXformsControl(String parentName, String parentId, String elementName, String elementId)
    {
        Object args[] = { parentName, parentId, elementName, elementId };

        dispatchError(new ErrorEvent("extra_xforms_control", "extra_xforms_control", args));
    }

    // Same as previous, but used if the problem is nesting OUTSIDE an element.
    // Here, the error is associated with the element, rather than the parent.
    public void reportUnsupportedNestingOutside(String elementName, String parentName, String elementId)
    {
        final String unnamedElement = nullToUnnamed(elementId);

        final Object args[] = {parentName, unnamedElement, elementName };

        dispatchError(new ErrorEvent("unsupported_nesting_outside", "unsupported_nesting_outside", args));
    }

    /**
     *  Dispatches warnings for ignored properties and errors for
     *  unknown properties found in the style.
     */
    public void reportUnsupportedProperties(String elementName, String elementId,
        SvgStyle style)
    {
        Iterator ignored = style.getIgnoredAttributeNames();
        Iterator unknown = style.getUnknownAttributeNames();

        reportPropertyIterator(elementName, elementId, style, ignored, Severity.WARNING);
        reportPropertyIterator(elementName, elementId, style, unknown, Severity.ERROR);
    }

    /**
     * Each property must trace back either to the "style" attribute or to an attribute of its own
     * name. Any other source is thrown as a RuntimeException, not reported.
     */
    private void reportPropertyIterator(String elementName, String elementId,
                        SvgStyle style, Iterator unsupportedPropertyIt, Severity severity)
    {
        Set unsupportedStyleProperties = new HashSet();

        while (unsupportedPropertyIt.hasNext())
        {
            String propertyName = unsupportedPropertyIt.next().toString();
            String attrSource = style.findAttributeSource(propertyName);

            if (attrSource == null)
            {
                throw new RuntimeException("the invalid property must be present in the Style object");
            }

            if (attrSource.equals("style"))
            {
                // Properties from the style attribute are collected and reported together in a
                // single event after the loop.
                unsupportedStyleProperties.add(propertyName);
                continue;
            }
            else if (attrSource.equals(propertyName))
            {
                reportUnsupportedAttribute(elementName, elementId, attrSource, severity);
                continue;
            }

            throw new RuntimeException("unknown attribute");
        }
        if (!unsupportedStyleProperties.isEmpty())
        {
            // The event code depends on severity: warnings use unsupported_properties, errors use
            // invalid_attribute_unsupported_properties.
            final String errCode = (severity == Severity.WARNING) ?
                "unsupported_properties" : "invalid_attribute_unsupported_properties";

            ErrorEvent event = new ErrorEvent(errCode, errCode,
                    new Object[]
                    {
                    style.getStyleText(), "style", elementName,
                    nullToUnnamed(elementId), unsupportedStyleProperties.toArray()
                    });
            errorDispatcher.dispatch(severity, event);
        }
    }

    public void reportUnsupportedAttributeValue(String elementName, String elementId
            , String attributeName, String attributeValue)
    {
        // This substitutes "$unnamed$" for a blank attribute value; the element id is passed
        // through as given.
        String unnamedStr = nullToUnnamed(attributeValue);

        final String MSG = "Unsupported attribute value";

        final Object args[] = {
            elementName, elementId, attributeName, unnamedStr
        };

        ErrorEvent evt =
                new ErrorEvent(MSG, "unsupported_attribute_value", args);

        dispatchWarning(evt);
    }

    /**
     * Font too small, just show a warning
     */
    public void reportFontSizeTooSmall(String elementName, String elementId, String fontSize)
    {
        String unnamedStr = nullToUnnamed(elementId);

        final String MSG = "Font size too small to display";

        final Object args[] = {
            elementName, unnamedStr, fontSize
        };

        ErrorEvent evt =
                new ErrorEvent(MSG, "unsupported_font_size", args);

        dispatchWarning(evt);
    }

    /*
     * A required child is missing. This is reported as an error.
     */
    public void reportMissingRequiredChild(String elementId, String elementName, String childName)
    {
        String idStr = nullToUnnamed(elementId);

        final String MSG = "Element must have at least one child.";

        final Object args[] = {
            elementName, idStr, childName
        };

        ErrorEvent evt =
                new ErrorEvent(MSG, "missing_required_child", args);

        dispatchError(evt);
    }

    public void reportDocumentException(MessageParseException mpe)
    {
        ErrorEvent event =
                new ErrorEvent(
                        "Document exception", mpe.getDetail(), mpe.getArguments());

        dispatchError(event);
    }

    /**
     * Reports a warning with the code <code>missing_required_attribute</code>.
     */
    public void reportMissingAttribute(String elementName, String elementId)
    {
        // Here the element name, not the id, gets the "$unnamed$" substitution.
        final String unnamedStr = nullToUnnamed(elementName);

        final String MSG = "Element must have at least one child.";

        final Object args[] = {unnamedStr, elementId};

        ErrorEvent evt =
                new ErrorEvent(MSG, "missing_required_attribute", args);

        dispatchWarning(evt);
    }

    public void reportElementNotFound(String elementName, String elementId, String nameReference)
    {
        final String unnamed = nullToUnnamed(elementId);
        final String nameRef = nullToUnnamed(nameReference);

        final Object[] args = new Object[] { elementName, unnamed, nameRef };
        final String msg = "The element <" + elementName + "> named \"" + unnamed +
                           "has a reference to \"" + nameRef + "\"" +
                           "which is not found.";

        dispatchError(new ErrorEvent(msg, "element_not_found", args));
    }

    /**
     * Reports an error when an element that the 'handler' elements are
     * restricted from referencing is referenced.
     *
     * @param elementName The name of the key element in the SVG document.
     * @param elementId The ID of the key element.
     * @param nameReference The name of the ID that the key element
     *      references.
     */
    public void reportRestrictedReference(String elementName, String elementId, String nameReference)
    {
        final String unnamed = nullToUnnamed(elementId);
        final String nameRef = nullToUnnamed(nameReference);

        final Object[] args = new Object[] { nameRef, elementName, unnamed };
        dispatchError(new ErrorEvent("restricted_reference",
                "restricted_reference", args));
    }

    /**
     * Reports an error when an element that the 'interactive' elements are
     * restricted from targeting is targeted.
     *
     * @param elementName The name of the key element in the SVG document.
     * @param elementId The ID of the key element.
     * @param nameReference The name of the ID that the key element
     *      references.
     */
    public void reportRestrictedTarget(String elementName, String elementId, String nameReference)
    {
        final String unnamed = nullToUnnamed(elementId);
        final String nameRef = nullToUnnamed(nameReference);

        final Object[] args = new Object[] { nameRef, elementName, unnamed };
        dispatchError(new ErrorEvent("restricted_target",
                "restricted_target", args));
    }

    public void reportInvalidPatternImageOffset(String patternId, String imageId)
    {
        final String patternUnnamed = nullToUnnamed(patternId);
        final String imageUnnamed = nullToUnnamed(imageId);

        String msg = "Warning: The x or y coordinates of image \""
            + imageUnnamed + "\" used in pattern \""
            + patternUnnamed + "\" are not equal to 0.";

        final Object[] args = new Object[] { imageUnnamed, patternUnnamed };

        dispatchWarning(new ErrorEvent(msg, "invalid_pattern_image_offset", args));
    }


    // Report a pattern whose image does not match the size of the pattern
    public void reportInvalidPatternImageSize(String patternId, String imageId)
    {
        final String patternUnnamed = nullToUnnamed(patternId);
        final String imageUnnamed = nullToUnnamed(imageId);

        String msg = "Error: The size of image \""
            + imageUnnamed + "\" does not match the size of pattern \""
            + patternUnnamed + "\".";

        final Object[] args = new Object[] { imageUnnamed, patternUnnamed };

        dispatchError(new ErrorEvent(msg, "invalid_pattern_image_size", args));
    }


    // Report a pattern which has no nested image.
    public void reportInvalidPattern(String patternId)
    {
        final String patternUnnamed = nullToUnnamed(patternId);

        final Object[] args = new Object[] { patternUnnamed };

        dispatchError(new ErrorEvent("Error: Pattern does not contain image.",
                                     "invalid_pattern", args));
    }


    /*
     * Report a warning about the font-family attribute of an element.
     *
     * @param elementName The name of the element which carries the font-family.
     * @param elementId The id of that element.
     * @param fontName The font-family name.
     */
    public void reportFontFamilyAttribute(String elementName, String elementId, String fontName)
    {
        final Object args[] =
        {
            elementName, nullToUnnamed(elementId), fontName
          };

          final String MSG = "font_family_attribute";

          ErrorEvent evt = new ErrorEvent(
            MSG, "font_family_attribute", args);

          dispatchWarning(evt);
    }


    public String getTranslatedExtension(String svgExtension)
    {
        // With no context, the extension is returned unchanged.
        if (this.context != null)
        {
            return context.getTranslatedExtension(svgExtension);
        }
        else
        {
            return svgExtension;
        }
    }

    public Color getBgColor()
        throws ParseException
    {
        // The default background colour applies only when there is no context.
        Color bgColor = PMEConverterContext.DEFAULT_BG_COLOR;
        if (this.context != null)
        {
            bgColor = context.getBgColor();
        }
        return bgColor;
    }

    public boolean getSplitComplex()
    {
        if (this.context != null)
        {
            return context.getSplitComplex();
        }

        return false;
    }

    public String getEncoding()
    {
        return this.encoding;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void addSpecifiedAnimation(ElementSpec elementSpec)
    {
        // A circular dependency is reported as an error event, and the animation stays registered
        // by name in the queue.
        try
        {
            animationQueue.addAnimation(elementSpec);
        }
        catch(CircularDependencyException cde)
        {
            final String MSG =
                    "The <animate> element with id " + cde.getAnimationId()
                    + "references the id " + cde.getDependencyId()
                    + " which is the cause of a circular dependency.";

            final Object args[] =
                        {
                          cde.getAnimationId(),
                          cde.getDependencyId()
                        };

            dispatchError(new ErrorEvent(MSG, "circular_dependency", args));
        }
    }

    public void addAnimationList(List animations)
    {
        animationQueue.addAnimations(animations);
    }

    public void addAnimationDirect(ElementSpec elementSpec)
    {
        // This only drops the spec from the set of animations that have no begin rule.
        animationQueue.removeAnimation(elementSpec);
    }

    public TimingNode buildAnimations(PathData pathData, VisibilityTracker tracker)
    {
        return animationQueue.buildAnimations(this, pathData, tracker);
    }

    public void applyTo(PathData pathData, ChildList shape)
    {
        animationQueue.applyTo(pathData, shape);
    }

    public ElementSpec getAnimation(String id)
    {
        return (ElementSpec)animationQueue.getAnimationById(id);
    }

    public abstract TimingSpec parseTiming(Element animeTag, ConverterBase handler);

    public boolean validateExtension(String extension, Element e)
    {
        // Tag types not listed here are always accepted; without a context every extension is,
        // as the getters above fall back to defaults.
        boolean supported = true;
        if (this.context == null)
        {
            return supported;
        }

        // element type codes as returned by SvgElementTypes.getTypeCode
        switch (SvgElementTypes.getTypeCode(e.getTagName()))
        {
        case 5:
        case 36:
            supported = context.validateHyperlinkExtension(extension);
            break;
        case 14:
            supported = context.validateImageExtension(extension);
            break;
        case 33:
            supported = context.validateAudioExtension(extension);
            break;
        }

        return supported;
    }

    public static String nullToUnnamed(String elementId)
    {
        // Null, empty and whitespace-only ids all give "$unnamed$". Any other id is returned as
        // is, untrimmed.
        String unnamedStr = "$unnamed$";
        if (!(elementId == null || elementId.trim().equals("")))
        {
            unnamedStr = elementId;
        }

        return unnamedStr;
    }

    public String getHrefUri(final Element elem)
    {
        // extract the extension of the uri
        String uri = ClockParser.getHref(elem);
        if (uri == null)
        {
            return null;
        }

        // lastIndexOf yields -1 when there is no dot, so start becomes 0; a URI without an
        // extension returns before any translation or validation.
        int start = uri.lastIndexOf('.') + 1;
        if (start < 1)
        {
            // no extension
            return uri;
        }

        // this is the extension as defined in the SVG source
        String svgExtension = uri.substring(start).toLowerCase();

        String pmeExtension = getTranslatedExtension(svgExtension);
        if (pmeExtension == null)
        {
            // no translation: the extension stays as it is
            pmeExtension = svgExtension;
        }
        if (!svgExtension.equals(pmeExtension))
        {
            String oldUri = uri;
            // Only the part after the last dot is replaced. For example "a/b.svgz" with a "svgz"
            // to "pme" mapping becomes "a/b.pme".
            uri = uri.substring(0, start) + pmeExtension;

            final Object[] msgArgs = { oldUri, "xlink:href", elem.getTagName(), uri };
            final String MSG = "URI named " + oldUri + " is being translated to " + uri;
            dispatchWarning(new ErrorEvent(MSG, "translated_uri", msgArgs));
        }

        // Validation uses the translated extension, so the check is made against the output
        // format.
        if (!validateExtension(pmeExtension.trim(), elem))
        {
            final Object[] msgArgs = { uri, "xlink:href", elem.getTagName(),
                AttributeUtils.getAttributeOrNull(elem, "id"), pmeExtension };
            final String msg = "extension named " + pmeExtension + " is not supported";
            dispatchError(new ErrorEvent(msg, "invalid_attribute_unsupported_extension", msgArgs));
        }

        // check for backslash
        if (uri.indexOf("\\") != -1)
        {
            final Object[] msgArgs = new Object[] { uri, "xlink:href", elem.getTagName() };
            final String msg = "URL named " + uri + " contains a backslash";
            dispatchWarning(new ErrorEvent(msg, "backslash_notify", msgArgs));
        }

        return uri;
    }
}
