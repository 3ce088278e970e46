/*
 * Records, per attribute name, which DOM elements declared that attribute, and answers whether a
 * given element is among them. Each set is created on the first add for its name.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class ElementsByAttribute{

private HashMap elementsByAttribute;

public ElementsByAttribute(){
	elementsByAttribute = new HashMap();
}

public void addElement(String attributeName, Element element){
	HashSet elements = (HashSet) elementsByAttribute.get(attributeName);
	if (elements == null){
		elements = new HashSet();
		elementsByAttribute.put(attributeName, elements);
	}
	elements.add(element);
}

/**
 * An attribute that was never added yields false.
 */
public boolean containsElement(String attributeName, Element element){
	boolean result = false;
	Object entries = elementsByAttribute.get(attributeName);
	if (entries != null){
		result = ((HashSet) entries).contains(element);
	}
	return result;
}

}
