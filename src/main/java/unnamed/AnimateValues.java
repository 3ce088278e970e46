/*
 * Turns an animation element's attributes into a keyframe animation bound to a shape. createNode
 * drives the work. It calls initValues, which first runs applyOldSyntax. That step rewrites
 * switchGroup child names in to, from, by and values into child indices on the element, so the
 * number parsing that follows sees numbers. initValues then builds the values array, ending it
 * with the target's current value from readTargetValue unless fill is freeze. createNode pairs
 * these values with the inherited keyTimes, binds the resolved shape and sets the calc mode; parse
 * failures mostly fall back to 0.
 */
package unnamed;

import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AnimateValues extends AnimationElement2 {
	/**
	 * Keyframe values filled by initValues; it is rebuilt on every createNode call, and it is left
	 * untouched when the tag's type code is neither 22 nor 4.
	 */
	private double[] values;

	public AnimateValues(Element element, ConverterBase converter) {
		super(element, converter);
	}

	private void initValues() {
		int nTimes;
		// 1 when the target's current value is appended as the final value
		int appendLast = 1;
		// Must run before the attributes are read below, because it may replace switchGroup child
		// names in them with numeric indices.
		applyOldSyntax(getTargetElement());
		String from = AttributeUtils.getAttributeOrDefault(element, "from",
				null);
		String to = AttributeUtils.getAttributeOrDefault(element, "to", null);
		String by = AttributeUtils.getAttributeOrDefault(element, "by", null);
		String values = AttributeUtils.getAttributeOrDefault(element, "values",
				null);
		String fill = AttributeUtils.getAttributeOrDefault(element, "fill",
				null);
		int last = 0;
		// With fill="freeze" (any case), nothing is appended and the target is not read; any other
		// fill value, or none, reads the target's current value to end the list.
		if (fill != null && fill.toLowerCase().equals("freeze")) {
			appendLast = 0;
		} else {
			last = readTargetValue(element, document);
		}
		int animType = SvgElementTypes.getTypeCode(element.getTagName());
		// Type code 22 repeats to: for example, to="3" with last 7 gives {3, 3, 7}. A missing or
		// unparsable to gives zeros.
		if (animType == 22) {
			if (to != null) {
				int toValue = 0;
				try {
					toValue = Integer.parseInt(to);
				} catch (Exception e) {
				}
				if (appendLast == 1) {
					this.values = new double[] { toValue, toValue,
							last };
				} else {
					this.values = new double[] { toValue, toValue };
				}
			} else {
				if (appendLast == 1) {
					this.values = new double[] { 0, 0, last };
				} else {
					this.values = new double[] { 0, 0 };
				}
			}
		}
		if (animType == 4) {
			if (values != null) {
				// Tokens are trimmed, and the array gets one extra slot for the target value.
				// Example: values="1; 2.5;x" without freeze and last 7 gives {1, 2.5, 0, 7}, with
				// one invalid-attribute report for the bad token.
				StringTokenizer st = new StringTokenizer(values, ";");
				nTimes = st.countTokens() + appendLast;
				this.values = new double[nTimes];
				for (int i = 0; i < this.values.length - appendLast; i++) {
					String v = st.nextToken();
					try {
						this.values[i] = Float.parseFloat(v.trim());
					} catch (NumberFormatException e) {
						this.values[i] = 0;
						this.document.reportInvalidAttribute(tagName, id, "values", values);
					}
				}
				if (appendLast == 1) {
					this.values[this.values.length - 1] = last;
				}
			} else {
				// When to is present, by is not used and the result matches the from/to case
				// below. A parse failure leaves first or toValue at 0.
				if (from != null && to != null && by != null) {
					int first = 0;
					int toValue = 0;
					try {
						first = Integer.parseInt(from);
						toValue = Integer.parseInt(to);
					} catch (Exception e) {
					}
					if (appendLast == 1) {
						this.values = new double[] { first, toValue, last };
					} else {
						this.values = new double[] { first, toValue };
					}
				} else {
					if (from != null && to != null) {
						int first = 0;
						int toValue = 0;
						try {
							first = Integer.parseInt(from);
							toValue = Integer.parseInt(to);
						} catch (Exception e) {
						}
						if (appendLast == 1) {
							this.values = new double[] { first, toValue, last };
						} else {
							this.values = new double[] { first, toValue };
						}
					} else {
						if (from != null && by != null) {
							nTimes = 2;
							// With keyTimes present, one value is generated per key time; without
							// them, only from and from+by.
							if (keyTimes != null) {
								nTimes = keyTimes.length;
							}
							int first = 0;
							int step = 0;
							try {
								first = Integer.parseInt(from);
								step = Integer.parseInt(by);
							} catch (Exception e) {
							}
							this.values = new double[nTimes + appendLast];
							for (int i = 0; i < this.values.length
									- appendLast; i++) {
								// For example, from="10", by="5" and three key times give {10, 15,
								// 20}, followed by last when it is appended.
								this.values[i] = first + i * step;
							}
							if (appendLast == 1) {
								this.values[this.values.length - 1] = last;
							}
						} else {
							// Both branches report values as missing, and neither assigns
							// this.values.
							if (from != null && to == null && by == null) {
								this.document.reportMissingAttribute(tagName, id, "values");
							} else {
								this.document.reportMissingAttribute(tagName, id, "values");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the animated attribute's current integer value. It comes from the parent element when
	 * xlink:href is empty, or from the shape named after a leading # in the href. Any other href,
	 * a non-integer text such as "1.5", or an absent attribute gives 0.
	 */
	private int readTargetValue(Element element, ConverterBase converter) {
		int value = 0;
		String vals = null;
		String ref = element.getAttribute("xlink:href");
		String targetAttr = element.getAttribute("attributeName");
		ShapeElement targetToAnimate = null;
		if (ref.equals("")) {
			Node val = element.getParentNode().getAttributes().getNamedItem(
					targetAttr);
			if (val != null)
				vals = val.getNodeValue();
		} else {
			if (ref.startsWith("#")) {
				targetToAnimate = converter.getBmByName(ref.substring(1));
				vals = targetToAnimate.getElement().getAttribute(targetAttr);
			}
		}
		if (vals != null) {
			try {
				value = new Integer(vals).intValue();
			} catch (Exception ex) {
				value = 0;
				// targetToAnimate is set only on the href path, so only a shape named by href
				// reaches this step. For currentChild, a non-empty, non-numeric value is looked up
				// as a child name and its index is used, leaving 0 when no child matches.
				if (targetToAnimate instanceof SwitchGroupElement) {
					if ("currentChild".equals(targetAttr)
							&& !"".equals(vals)) {
						Integer i = ((SwitchGroupElement) targetToAnimate)
								.lookupChildIndex(vals);
						if (i != null) {
							value = i.intValue();
						}
					}
				}
			}
		}
		return value;
	}

	/**
	 * Assumes animationTarget is a TargetAnimation; the cast runs before the null check below.
	 */
	public TimingNode createNode(AnimationElement animationTarget) {
		// initValues runs here, so the attribute rewriting and the keyframe values are redone on
		// every call.
		TargetAnimation ta = (TargetAnimation) animationTarget;
		initValues();
		KeyframeAnimation kfa = new KeyframeAnimation(this.keyTimes,
				this.values);
		kfa.setRepeatCount(repeatCount);
		if (animationTarget != null) {
			ShapeElement target = (ShapeElement) ta.resolve();
			// The r type binds two entries, width and height, on the same shape. AnimationElement2
			// sends no r animation here, so this branch is not reached.
			if (ta.getType().getCode() == Opcode.CODE_18.getCode()) {
				kfa.addEntry(target.getShape(), Opcode.CODE_13);
				kfa.addEntry(target.getShape(), Opcode.CODE_14);
			} else {
				Element elem = target.getElement();
				int rx, ry;
				// A malformed rx or ry makes getIntAttribute throw; both then count as 0, and the
				// entry is added as for a rect without rounding.
				try {
					rx = AttributeUtils.getIntAttribute(elem, "rx", 0);
					ry = AttributeUtils.getIntAttribute(elem, "ry", 0);
				} catch (AttributeException e) {
					rx = 0;
					ry = 0;
				}
				// A rect with rounded corners cannot have its width or height animated; the error
				// names the attribute, and no entry is added for it.
				if (target instanceof RectElement
						&& (ta.getType().getCode() == Opcode.CODE_13.getCode() || ta
								.getType().getCode() == Opcode.CODE_14.getCode())
						&& (rx > 0 || ry > 0)) {
					String attrName = "";
					if (ta.getType().getCode() == Opcode.CODE_13.getCode()) {
						attrName = "width";
					} else {
						attrName = "height";
					}
					// The arguments are the attribute name, the rect's id and this animation
					// element's id; either id is null when absent.
					ErrorEvent ee = new ErrorEvent(
							"Error animating a <rect> object with rx or ry > 0.",
							"rect_transform_error",
							new Object[] {
									attrName,
									AttributeUtils.getAttributeOrDefault(target
											.getElement(), "id", null),
									AttributeUtils.getAttributeOrDefault(
											element, "id", null) });

					document.dispatchError(ee);

				} else
					kfa.addEntry(target.getShape(), ta.getType());
			}
		}
		kfa.setCalcMode(getCalcMode());
		return kfa;
	}

	/**
	 * Maps calcMode to a byte: absent or "linear" gives 20, and "discrete" gives 10. Matching is
	 * case-sensitive; any other value is reported as invalid and falls back to 20.
	 */
	private byte getCalcMode() {
		byte result = 20;
		String calcModeString = AttributeUtils.getAttributeOrDefault(element,
				"calcMode", "linear");
		if (calcModeString.equals("linear")) {
			result = 20;
		} else {
			if (calcModeString.equals("discrete")) {
				result = 10;
			} else {
				this.document.reportInvalidAttribute(tagName, id, "calcMode",
						calcModeString);
			}
		}
		return result;
	}

	/**
	 * With no href, a parent switchGroup element is wrapped in a new SwitchNode, and any other
	 * parent gives null. With an href, its first character is dropped, so "#a" becomes "a", and
	 * the rest is looked up by name.
	 */
	public ShapeElement getTargetElement() {
		ShapeElement target = null;
		String href = ClockParser.getHref(element);
		if (href == null) {
			if (((Element) element.getParentNode()).getTagName().equals(
					"switchGroup")) {
				target = new SwitchNode((Element) element.getParentNode(), document);
			} else {
				target = null;
			}
		} else {
			target = document.getBmByName(href.substring(1));
		}
		return target;
	}

	/**
	 * Acts only when the target is a switchGroup. Each of to, from and by is trimmed. A numeric
	 * value dispatches a deprecation warning and stays as written. A non-numeric value is looked
	 * up as a child name and, if found, replaced on the element by that child's index; unknown
	 * names stay unchanged.
	 */
	public void applyOldSyntax(ShapeElement target) {
		if (target != null
				&& target.getElement().getTagName().equals(
						"switchGroup")) {
			String to = AttributeUtils.getAttributeOrDefault(element, "to",
					null);
			String from = AttributeUtils.getAttributeOrDefault(element, "from",
					null);
			String by = AttributeUtils.getAttributeOrDefault(element, "by",
					null);
			String valuesText = AttributeUtils.getAttributeOrDefault(element,
					"values", null);
			if (to != null) {
				to = to.trim();
				try {
					Integer.parseInt(to);
					ErrorEvent ee = new ErrorEvent(
							"Old Syntax is deprecated.",
							"deprecate_old_syntax",
							new Object[] {
									element.getTagName(),
									AttributeUtils.getAttributeOrDefault(
											element, "id", null), "to", to });
					document.dispatchWarning(ee);
				} catch (Exception e) {
					Integer i = ((SwitchGroupElement) target)
							.lookupChildIndex(to);
					if (i != null) {
						// The element itself is changed, so initValues reads the index instead of
						// the name.
						element.setAttribute("to", i.toString());
					}
				}
			}
			if (from != null) {
				from = from.trim();
				try {
					Integer.parseInt(from);
					ErrorEvent ee = new ErrorEvent(
							"Old Syntax is deprecated.",
							"deprecate_old_syntax",
							new Object[] {
									element.getTagName(),
									AttributeUtils.getAttributeOrDefault(
											element, "id", null), "from",
									from });
					document.dispatchWarning(ee);
				} catch (Exception e) {
					Integer i = ((SwitchGroupElement) target)
							.lookupChildIndex(from);
					if (i != null) {
						element.setAttribute("from", i.toString());
					}
				}
			}
			if (by != null) {
				by = by.trim();
				try {
					Integer.parseInt(by);
					ErrorEvent ee = new ErrorEvent(
							"Old Syntax is deprecated.",
							"deprecate_old_syntax",
							new Object[] {
									element.getTagName(),
									AttributeUtils.getAttributeOrDefault(
											element, "id", null), "by", by });
					document.dispatchWarning(ee);
				} catch (Exception e) {
					Integer i = ((SwitchGroupElement) target)
							.lookupChildIndex(by);
					if (i != null) {
						element.setAttribute("by", i.toString());
					}
				}
			}
			if (valuesText != null) {
				String replace = "";
				StringTokenizer st = new StringTokenizer(valuesText, ";");
				int count = st.countTokens();
				// Each token is prefixed with ";", and substring(1) below cuts off the first one.
				// Example: "a; 2 ;b", where a is child 0 and b matches no child, becomes "0;2;b",
				// with one warning for the numeric 2.
				for (int i = 0; i < count; i++) {
					replace = replace + ";";
					String s = st.nextToken().trim();
					try {
						Float.parseFloat(s);
						replace = replace + s;
						ErrorEvent ee = new ErrorEvent(
								"Old Syntax is deprecated.",
								"deprecate_old_syntax",
								new Object[] {
										element.getTagName(),
										AttributeUtils.getAttributeOrDefault(
												element, "id", null), "values",
										s });
						document.dispatchWarning(ee);
					} catch (NumberFormatException e) {
						Integer iv = ((SwitchGroupElement) target)
								.lookupChildIndex(s);
						if (iv != null) {
							replace = replace + iv.toString();
						} else {
							replace = replace + s;
						}
					}
				}
				element.setAttribute("values", replace.substring(1));
			}
		}
	}
}
