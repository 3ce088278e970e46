package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for reading DOM attributes and style strings. Throughout, an attribute that is
 * present with an empty value is treated exactly like an absent one.
 */
public abstract class AttributeUtils
{
    /**
     * Checks for the existence of an attribute in an element.
     */
    public static boolean hasAttribute(Element element, String attrName)
    {
        // Element.getAttribute returns "" rather than null for a missing attribute, so "" cannot
        // be told apart from an explicitly empty value here.
        String attrValue = element.getAttribute(attrName);
        if(attrValue.equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Gets the value of the specified attribute or null
     * if the attribute is not found.
     */
    public static String getAttributeOrNull(Element element, String attrName)
    {
        // Maps the DOM convention of "" for absent onto null so callers can use a single null
        // check.
        String retVal = element.getAttribute(attrName);
        if("".equals(retVal))
        {
            retVal = null;
        }
        return retVal;
    }
    
    public static String getAttributeOrDefault(Element element, String attrName, String defaultVal)
    {
        String retVal = getAttributeOrNull(element, attrName);
        if(retVal == null)
        {
            retVal = defaultVal;
        }
        return retVal;
    }

    /**
     * Same "" to null mapping as getAttributeOrNull, for namespaced attributes.
     */
    public static String getAttributeNSOrNull(Element element, String namespaceURI, String localName)
    {
        String retVal = element.getAttributeNS(namespaceURI, localName);
        if("".equals(retVal))
        {
            retVal = null;
        }
        return retVal;
    }

    /**
     * Gets an integer attribute.
     */
    public static Integer getIntegerAttribute(Element element, String attrName)
            throws AttributeException
    {
        String attrValue = getAttributeOrNull(element, attrName);
        Integer retVal = null;
        if(attrValue != null)
        {
            try
            {
                // Parsing as float first lets decimal values such as "12.6" be accepted and
                // rounded to 13, and "-2.5" to -2, because Math.round rounds half up. Surrounding
                // whitespace is tolerated by Float.parseFloat.
                retVal = new Integer(Math.round(Float.parseFloat(attrValue)));  // delegate to Float and round off
            }
            catch(NumberFormatException nfe)
            {
                // The name and raw value are kept on the exception so reportInvalidAttribute can
                // name them in the event.
                throw new AttributeException(nfe.getMessage(), attrName, attrValue);
            }
        }
        return retVal;
    }

    /**
     * Gets an integer attribute or a default value
     * if the attribute is not found.
     */
    public static int getIntAttribute(Element element,String attrName
            , int defaultValue)
                throws AttributeException
    {
        // Absent or empty returns the default, while a value that does not parse still throws
        // rather than falling back.
        Integer retVal = getIntegerAttribute(element, attrName);
        return (retVal!=null ?retVal.intValue() :defaultValue);
    }

    /**
     * Gets an float attribute or a default value
     * if the attribute is not found.
     */
    public static float getFloatAttribute(Element element,String attrName, float defaultVal)
            throws AttributeException
    {
		return parseFloatOrDefault(getAttributeOrNull(element, attrName), attrName, defaultVal);
	}

	/**
	 * Parses the given string as a float, returning the default parameter if the 
	 * string is null. Throws an attribute exception if the parameter cannot be parsed.
	 */
	public static float parseFloatOrDefault(String value, String attrName, float defaultVal) 
		throws AttributeException {
		// A null value yields the default; any other value, even one holding only spaces, goes
		// through parsing and may throw.
		float retVal;

		if(value == null)
		{
			retVal = defaultVal;
		}
		else
		{
			retVal = parseFloatValue(value, attrName);
		}
		
		return retVal;
	}

	/**
	 * Whitespace is trimmed before parsing, so " 1.5 " yields 1.5. A null value throws
	 * NullPointerException, not AttributeException.
	 */
	public static float parseFloatValue(String value, String attrName) throws AttributeException
	{
		if (value == null)
			throw new NullPointerException();

        try
        {
            return Float.parseFloat(value.trim());
        }
        catch (NumberFormatException nfe)
        {
            throw new AttributeException(nfe.getMessage(), attrName, value);
        }
    }

    public static float getFloatAttributeNS(Element element, String namespaceURI, String localName, float defaultVal)
            throws AttributeException
    {
        String attrValue = getAttributeNSOrNull(element, namespaceURI, localName);
        float retVal = defaultVal;
        if(attrValue != null)
        {
            try
            {
                retVal = Float.parseFloat(attrValue.trim());
            }
            catch (NumberFormatException nfe)
            {
                // The local name stands in as the attribute name in the exception; the namespace
                // is not recorded.
                throw new AttributeException(nfe.getMessage(), localName, attrValue);
            }
        }
        return retVal;
    }

    /**
     * Gets the value of the property in the style
     * attribute string. If the attribute key is not found
     * then null is returned.
     */
    public static String getStyleProperty(String styleStr, String separatorTokens
            , String attrKey)
    {
        String result = null;
        if (styleStr != null)
        {
            // The key is only checked when styleStr is non-null, so a null key with a null style
            // just returns null.
            if(attrKey == null)
                throw new NullPointerException("attributeKey must not be null");

            attrKey = attrKey.trim();

            // Separators are not returned as tokens. Each token is split at its first colon only,
            // so "font:a:b" gives key "font" and value "a:b". Tokens without a colon are skipped.
            StringTokenizer tokenizer = new StringTokenizer(styleStr
                    , separatorTokens, false);

            String currentToken;
            int colonPos;
            String currentProp;
            while(tokenizer.hasMoreTokens())
            {
                currentToken = tokenizer.nextToken();

                colonPos = currentToken.indexOf(':');
                if(colonPos != -1)
                {
                    currentProp = currentToken.substring(0, colonPos);
                    currentProp = currentProp.trim();

                    // The first matching key wins and the search stops; later duplicates of the
                    // same key are ignored.
                    if(currentProp.equals(attrKey))
                    {
                        result = currentToken.substring(colonPos+1);
                        result = result.trim();

                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Parses a style string into a map of key-value pairs.
     * If the style string is null, then a Collections.EMPTY_MAP is returned
     */
    public static Map parseStyleMap(String styleStr, String separatorTokens)
    {
        if(styleStr == null)
        {
            return Collections.EMPTY_MAP;
        }

        // Example: "fill: red; stroke:blue" with separator ";" gives {fill=red, stroke=blue}.
        StringTokenizer tokenizer = new StringTokenizer(styleStr
            , separatorTokens, false);
        
        Map stylePairs = new HashMap();

        String currentToken;
        int colonPos;        
        while(tokenizer.hasMoreTokens())
        {
            currentToken = tokenizer.nextToken();

            colonPos = currentToken.indexOf(':');
            if(colonPos != -1)
            {
                String currentProp = currentToken.substring(0, colonPos);
                currentProp = currentProp.trim();

                String currentValue = currentToken.substring(colonPos+1);
                currentValue = currentValue.trim();
                
                // Unlike getStyleProperty, a repeated key is overwritten, so the last occurrence
                // wins.
                stylePairs.put(currentProp, currentValue);
            }
        }
        
        // The returned map is read-only, just like the EMPTY_MAP returned for null input.
        return Collections.unmodifiableMap(stylePairs);
    }

    /**
     * Returns a map of the attributes for the provided element node.
     */
    public static Hashtable getAttributesMap(Node elementNode)
    {
        // Keys are qualified node names, and every value is the attribute's string value.
        // Hashtable rejects null keys and values, so a null node value would throw.
        Hashtable attribMap = new Hashtable();
        NamedNodeMap attribList = elementNode.getAttributes();

        Node currentNode;
        for(int i = 0; i < attribList.getLength(); i++)
        {
            currentNode = attribList.item(i);
            attribMap.put(currentNode.getNodeName(), currentNode.getNodeValue());
        }

        return attribMap;
    }


    /**
     * Retrieves the text content of an element
     * (the value of its last text child).
     */
    public static final String getTextContent(Element element)
    {
        String text = null;
        NodeList children = element.getChildNodes();
        if (children != null)
        {
            for (int i = 0; i < children.getLength(); i++)
            {
                Node child = children.item(i);
                // Only direct TEXT_NODE children are examined, and each one overwrites the last.
                // For "a<b/>c" the result is "c", not "ac". CDATA and nested text are ignored, and
                // an element with no text child returns null.
                if (child.getNodeType() == Node.TEXT_NODE)
                {
                    text = child.getNodeValue();
                }
            }

            return text;
        }

        return text;
    }
}
