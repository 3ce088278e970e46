/*
 * Keeps, for each element name, the set of attribute names allowed on it, plus one flat set of
 * every attribute name added for any element. addRule fills both sets; the queries check a pair, a
 * bare attribute name, or whether an element has any rule at all.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AttributeRules{

private HashMap elementAttributes;
private Set allAttributes;

public AttributeRules(){
	elementAttributes = new HashMap();
	allAttributes = new HashSet();
}

public void addRule(String elementName, String attributeName){
	HashSet attributes = (HashSet) elementAttributes.get(elementName);
	if (attributes == null){
		attributes = new HashSet();
		elementAttributes.put(elementName, attributes);
	}
	attributes.add(attributeName);
	allAttributes.add(attributeName);
}

/**
 * An element with no rules yields false for every attribute.
 */
public boolean hasRule(String elementName, String attributeName){
	boolean result = false;
	HashSet attributes = (HashSet) elementAttributes.get(elementName);
	if (attributes != null){
		result = attributes.contains(attributeName);
	}
	return result;
}

public boolean hasAttribute(String attributeName){
	return allAttributes.contains(attributeName);
}

/**
 * True once addRule has been called for the element; sets are never removed, so the answer never
 * goes back to false.
 */
public boolean hasElement(String elementName){
	boolean result = true;
	HashSet attributes = (HashSet) elementAttributes.get(elementName);
	if (attributes == null){
		result = false;
	}
	return result;
}

}
