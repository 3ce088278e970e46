/*
 * Tracks attribute values in nested scopes. pushScope opens a scope, setAttribute logs the name in
 * the top scope and pushes the value on that name's own stack, and popScope pops one value for
 * each logged name. currentValue reads the innermost value still in force.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AttributeStack{

private Map attributeValues;
private Stack scopes;

public AttributeStack(){
	attributeValues = new HashMap();
	scopes = new Stack();
}

public void pushScope(){
	scopes.push(new ArrayList());
}

/**
 * Logging the name in the top scope is what lets popScope undo exactly this push; setting a name
 * twice in one scope logs it twice.
 */
public void setAttribute(String name, String value){
	if (scopes.isEmpty()){
		throw new IllegalStateException("pushElement must be called before first call to attribute");
	}
	((List) scopes.peek()).add(name);
	Stack values;
	if (attributeValues.containsKey(name)){
		values = (Stack) attributeValues.get(name);
	} else{
		values = new Stack();
		attributeValues.put(name, values);
	}
	values.push(value);
}

/**
 * With no open scope, Stack.pop throws EmptyStackException.
 */
public void popScope(){
	List scope = (List) scopes.pop();
	Iterator iterator = scope.iterator();
	while (iterator.hasNext()){
		Stack values = (Stack) attributeValues.get(iterator.next());
		values.pop();
	}
}

/**
 * Names are never removed, so this includes names whose stacks are empty; currentValue returns
 * null for those.
 */
public Iterator attributeNames(){
	return attributeValues.keySet().iterator();
}

public String currentValue(String name){
	String result = null;
	if (attributeValues.containsKey(name)){
		Stack values = (Stack) attributeValues.get(name);
		if (!values.isEmpty()){
			result = (String) values.peek();
		}
	}
	return result;
}
}
