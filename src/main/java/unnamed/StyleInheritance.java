/*
 * Carries SVG presentation styles down the element tree and then onto animations. pushElement and
 * popElement bracket each element during the tree walk. Together they open an attribute scope,
 * stack style values from attributes and the style attribute, mark which elements set each
 * property themselves, and copy inherited values onto elements that have no rules. registerNode
 * links each created shape to its DOM element. After the walk, applyStyles spreads fill and stroke
 * animations from groups onto the children that inherit them, then resolves visibility.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class StyleInheritance{

/**
 * presentationRules: which attributes of which elements are stacked for descendants; hasElement
 * also decides which elements receive inherited values.
 */
private AttributeRules presentationRules;
/**
 * inheritRules: which properties animations and visibility resolution pass down.
 */
private AttributeRules inheritRules;
/**
 * styleSources: elements that declare each property themselves; these are never overwritten by
 * inheritance or targeted by a spread animation.
 */
private ElementsByAttribute styleSources;
private AttributeStack attributeStack;
/**
 * Filled by collectAnimations; a shape found here already has its own animation, and
 * propagateAnimation leaves it alone.
 */
private NodeAnimationMap animationMap;
/**
 * Shape to DOM element, filled by registerNode.
 */
private HashMap nodeElements;

public StyleInheritance(AttributeRules presentationRules,
						AttributeRules inheritRules){
	this.presentationRules = presentationRules;
	this.inheritRules = inheritRules;
	styleSources = new ElementsByAttribute();
	attributeStack = new AttributeStack();
	animationMap = new NodeAnimationMap();
	nodeElements = new HashMap();
}

/**
 * Must be paired with popElement once the element's children are done. extractStyle runs before
 * the plain attributes, so an attribute for the same property is pushed later and wins. Example:
 * <g fill="red" style="fill:blue"> stacks blue, then red, so children read red.
 */
public void pushElement(Element element){
	Hashtable attributes = AttributeUtils.getAttributesMap(element);
	attributeStack.pushScope();
	extractStyle(element);
	Enumeration keys = attributes.keys();
	while (keys.hasMoreElements()){
		String name = (String) keys.nextElement();
		String value = (String) attributes.get(name);
		if (presentationRules.hasRule(element.getTagName(), name)){
			attributeStack.setAttribute(name, value);
		}
		styleSources.addElement(name, element);
	}
	// Only elements without presentation rules receive inherited values; elements with rules pass
	// values on through the stack instead.
	if (!presentationRules.hasElement(element.getTagName())){
		applyInheritedStyle(element);
	}

	// The stack has already taken the group's own visibility, so descendants still inherit it.
	// convertElement parses visibility before this call, so the recorded value is the one from the
	// source.
	if (element.getTagName().equals("g") || element.getTagName().equals("a")){
		element.setAttribute("visibility", "visible");
	}

}

public void registerNode(ShapeElement drawable){
	if (drawable != null){
		nodeElements.put(drawable.getShape(), drawable.getElement());
	}
}

public void popElement(){
	attributeStack.popScope();
}

/**
 * Must run after the whole tree has been pushed and its nodes registered, because it reads
 * styleSources and nodeElements. Every keyframe animation that is not a null entry is spread from
 * its first target; visibility is resolved only when visibility is an inherited property.
 */
public void applyStyles(PathData graphicsBehavior,
						TimingNode animationBehavior){
	List animations = new ArrayList();
	collectAnimations(animationBehavior, animations);
	Iterator animationIter = animations.iterator();
	while (animationIter.hasNext()){
		KeyframeAnimation anim = (KeyframeAnimation) animationIter.next();
		if (!anim.isNullEntry()){
			propagateAnimation(anim.getKey(0), anim);
		}
	}

	if (inheritRules.hasAttribute("visibility")){
		VisibilityResolver applier = new VisibilityResolver(styleSources, nodeElements);
		applier.track(graphicsBehavior, animationBehavior);
	}
}

/**
 * Stops at any node that already owns an animation. A group's children are visited while the group
 * is not closed. If the animated property is inherited, a closed group's children become direct
 * targets, and the group itself is removed as a target. A leaf becomes a target only when it is
 * registered, the property is inherited, its element does not set the property, and it accepts the
 * property.
 */
private void propagateAnimation(PathData node, KeyframeAnimation anim){
	KeyframeAnimation currentAnim = animationMap.getAnimation(node);
	if (currentAnim == null){
		if (node instanceof ShapeGroup){
			Iterator iterator =
			((ShapeGroup) node).childIterator();
			while (iterator.hasNext()
				   && !((ShapeGroup) node).isClosed()){
				propagateAnimation(
					(PathData) iterator.next(),
					anim);
			}
			String styleName = styleKind(anim.getTypeCode(0));
			if (inheritRules.hasAttribute(styleName)){
				if (((ShapeGroup) node).isClosed()){
					Iterator iter =
					((ShapeGroup) node).childIterator();
					while (iter.hasNext()){
						anim.addEntry((PathData) iter.next(), anim.getType(0));
					}
				}
				anim.removeEntry(node, anim.getType(0));
			}
		} else{
			String styleName = styleKind(anim.getTypeCode(0));
			Element element = (Element) nodeElements.get(node);
			if (element != null){
				if (inheritRules.hasAttribute(styleName)){
					if (!styleSources.containsElement(styleName, element)){
						if (acceptsProperty(node, styleName)){
							anim.addEntry(node, anim.getType(0));
						}
					}
				}
			}
		}
	}
}

/**
 * Maps an entry type code to the property it animates. Codes outside the two groups give "not
 * supported", which hasAttribute rejects unless it was added as a rule, so such animations do not
 * spread.
 */
private String styleKind(int code){
	String styleName = "";
	if (code == Opcode.CODE_3.getCode()
		|| code == Opcode.CODE_4.getCode()
		|| code == Opcode.CODE_5.getCode()){
		styleName = "fill";
	} else if (code == Opcode.CODE_7.getCode()
		|| code == Opcode.CODE_9.getCode()
		|| code == Opcode.CODE_8.getCode()){
		styleName = "stroke";
	} else{
		styleName = "not supported";
	}
	return styleName;
}

/**
 * Walks the timing tree depth-first and gathers keyframe animations in order. An animation whose
 * first target is not a group is also recorded as that target's owner. Because of this,
 * propagateAnimation returns at once for it, and only animations whose first target is a group
 * spread.
 */
private void collectAnimations(TimingNode node, List animations){
	if (node instanceof TimingContainer){
		Iterator children =
			((TimingContainer) node).getChildren();
		while (children.hasNext()){
			collectAnimations(
				(TimingNode) children.next(),
				animations);
		}
	} else if (node instanceof KeyframeAnimation){
		KeyframeAnimation anim = (KeyframeAnimation) node;
		animations.add(anim);
		if (!anim.isNullEntry()
			&& !(anim.getFirstKey() instanceof ShapeGroup)){
			animationMap.putAnimation(anim.getKey(0), anim);
		}
	}
}

/**
 * Copies the innermost stacked value of each known property onto the element, unless the element
 * declared that property itself. This lets its own attributes and style entries win.
 */
private void applyInheritedStyle(Element element){
	Iterator attributeNames = attributeStack.attributeNames();
	while (attributeNames.hasNext()){
		String name = (String) attributeNames.next();
		String value = attributeStack.currentValue(name);
		// A name that no enclosing scope sets has a null value and is skipped.
		if (value != null && !styleSources.containsElement(name, element)){
			element.setAttribute(name, value);
		}
	}
}

/**
 * Fill and stroke given inside the style attribute count like attributes. The element is marked as
 * the source of each property that the style sets.
 */
private void extractStyle(Element element){
	String fillValue = null;
	String strokeValue = null;
	String styleValue =
		AttributeUtils.getAttributeOrNull(element, "style");
	if (styleValue != null){
		fillValue =
			AttributeUtils.getStyleProperty(styleValue, ";", "fill");
		strokeValue =
			AttributeUtils.getStyleProperty(styleValue, ";", "stroke");
		if (fillValue != null){
			// Only elements with a rule for fill stack the value, but every element with a style
			// fill is marked as a source below.
			if (presentationRules.hasRule(element.getTagName(), "fill")){
				attributeStack.setAttribute("fill", fillValue);
			}
			styleSources.addElement("fill", element);
		}
		if (strokeValue != null){
			if (presentationRules.hasRule(element.getTagName(), "stroke")){
				attributeStack.setAttribute("stroke", strokeValue);
			}
			styleSources.addElement("stroke", element);
		}
	}

}

/**
 * A text drawable never takes a stroke; every other node and property is accepted.
 */
private boolean acceptsProperty(PathData node, String styleName){
	boolean result = true;
	if (styleName.equals("stroke")){
		if (node instanceof TextDrawable){
			result = false;
		}
	}
	return result;
}

}
