/*
 * Converts one animation's values into the flat arrays an encoder writes, along with a numeric
 * target id, an interpolator code and fixed-point key times. The constructor does all the
 * conversion at once. convertValue dispatches on the animation's runtime type to a single
 * converter, and resolveTarget then maps the attribute name to an InterpolatorTarget. The two
 * steps share the keyCount field: only the transform converter sets it, and only the transform
 * branch of resolveTarget reads it, so conversion has to come first. Several results are 16.16
 * fixed point (the value times 65536, truncated), and cumulative animations get extra leading zero
 * or null entries.
 */
package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * AnimationValues converts the values of an animation to the
 * appropriate animation key value arrays.
 */
public class AnimationValues {

	private AnimationBase animation;
	/**
	 * Stays -1 until the last step of the constructor stores the resolved target's id.
	 */
	private int targetId;
	/**
	 * The result of converting the values of the animation. This is either
	 * an int array or a String array.
	 */
	private Object value;
	/**
	 * The number of numbers in each key value of a transform animation. Only convertKeyValues sets
	 * it, so it stays 0 for every other animation type.
	 */
	private int keyCount;


	public AnimationValues(AnimationBase animation, PmeData pmeData) {
		targetId = -1;
		this.animation = animation;
		// This must run before resolveTarget, because for transforms the target choice reads the
		// keyCount that conversion leaves behind.
		this.value = convertValue(pmeData);
		targetId = resolveTarget().getId();
	}


	public int getTargetId() {
		return targetId;
	}

	/**
	 * Called by the encoder before it reads the target id; the constructor has already converted
	 * the values and resolved the target, so there is nothing left to do.
	 */
	public void prepare() {
	}


	/**
	 * Maps the calculation mode to the encoder's code: LINEAR gives 20 and DISCRETE gives 10. Any
	 * other mode throws.
	 */
	public int getInterpolatorCode() {
		if (animation.getMode() == CalcMode.LINEAR) {
			return 20;
		}
		if (animation.getMode() == CalcMode.DISCRETE) {
			return 10;
		}
		throw new RuntimeException("Not supported interpolator type "
			+ animation.getMode());
	}

	public Object getValue() {
		return value;
	}

	private Object convertValue(PmeData pmeData) {
		// The first matching instanceof wins, so the order of these checks decides which converter
		// handles an animation that matches more than one type. Anything unmatched falls through
		// to the exception.
		if (animation instanceof AnimateViewBox) {
			return convertViewBoxes((AnimateViewBox) animation, pmeData);
		} else if (animation instanceof LengthAnimation) {
			return convertLengthValues(animation, pmeData);
		} else if (animation instanceof AnimateTransform) {
			return convertKeyValues((AnimateTransform) animation, pmeData);
		} else if (animation instanceof BooleanAnimation) {
			return convertBooleans(animation, pmeData);
		} else if (animation instanceof PropertyAnimation) {
			return convertObjects(animation, pmeData);
		} else if (animation instanceof ColorAnimation) {
			return convertColors(animation, pmeData);
		} else if (animation instanceof StringAnimation) {
			return convertStrings(animation, pmeData);
		} else if (animation instanceof FontSizeAnimation) {
			return convertLengths(animation, pmeData);
		}
		throw new IllegalArgumentException("Unknown Object : "
			+ animation.getClass().getName());
	}

	/**
	 * Maps each value to its integer code through parseKeyword. A null value is treated as the
	 * keyword "none", so it gets whatever code that attribute's table assigns to "none".
	 */
	private int[] convertObjects(AnimationBase anim, PmeData pmeData) {
		Object[] objVals = anim.getValueArray();
		int[] rv = new int[objVals.length];

		String attrName = anim.getAttribute();
		for (int i = 0; i < rv.length; i++) {
			if (objVals[i] != null) {
				rv[i] = parseKeyword(attrName, objVals[i].toString());
			} else {
				rv[i] = parseKeyword(attrName, "none");
			}
		}

		// A cumulative animation gets one extra leading entry. The new array starts as zeros and
		// the copy lands at offset 1, so codes [32, 48] become [0, 32, 48].
		if (anim.isCumulative()) {
			int[] newRv = new int[rv.length + 1];
			System.arraycopy(rv, 0, newRv, 1, rv.length);
			rv = newRv;
		}

		return rv;
	}

	/**
	 * Picks a code table by attribute name and compares both attribute and value without regard to
	 * case. An unknown attribute or value throws IllegalArgumentException. "none" gives -1 for
	 * linecap, linejoin and the rendering hints but 1 for text-decoration, and font-style has no
	 * "none" entry at all.
	 */
	private int parseKeyword(String attrName, String value) {
		int rv = 0;
		if (attrName.equalsIgnoreCase("stroke-linecap")) {
			if (value.equalsIgnoreCase("butt")) {
				rv = 16;
			} else if (value.equalsIgnoreCase("round")) {
				rv = 32;
			} else if (value.equalsIgnoreCase("square")) {
				rv = 48;
			} else if (value.equalsIgnoreCase("none")) {
				rv = -1;
			} else {
				throw new IllegalArgumentException(
					"Unsupported string value for stroke-linecap: " + value);
			}

		} else if (attrName.equalsIgnoreCase("stroke-linejoin")) {
			if (value.equalsIgnoreCase("bevel")) {
				rv = 3;
			} else if (value.equalsIgnoreCase("miter")) {
				rv = 1;
			} else if (value.equalsIgnoreCase("round")) {
				rv = 2;
			} else if (value.equalsIgnoreCase("none")) {
				rv = -1;
			} else {
				throw new IllegalArgumentException(
					"Unsupported string value for stroke-linejoin: " + value);
			}

		} else if (attrName.equalsIgnoreCase("text-decoration")) {
			if (value.equalsIgnoreCase("underline")) {
				rv = 2;
			} else if (value.equalsIgnoreCase("line-through")) {
				rv = 5;
			} else if (value.equalsIgnoreCase("none")) {
				rv = 1;
			} else {
				throw new IllegalArgumentException(
					"Unsupported string value for text-decoration: " + value);
			}

		} else if (attrName.equalsIgnoreCase("font-weight")) {
			// Numbered weights map to their own number, and the keyword constants fold onto them:
			// bold to 700, bolder to 900, normal to 400 and lighter to 100.
			if (value.equalsIgnoreCase(FontWeight.weight100.toString())) {
				rv = 100;
			} else if (value.equalsIgnoreCase(FontWeight.weight200.toString())) {
				rv = 200;
			} else if (value.equalsIgnoreCase(FontWeight.weight300.toString())) {
				rv = 300;
			} else if (value.equalsIgnoreCase(FontWeight.weight400.toString())) {
				rv = 400;
			} else if (value.equalsIgnoreCase(FontWeight.weight500.toString())) {
				rv = 500;
			} else if (value.equalsIgnoreCase(FontWeight.weight600.toString())) {
				rv = 600;
			} else if (value.equalsIgnoreCase(FontWeight.weight700.toString())) {
				rv = 700;
			} else if (value.equalsIgnoreCase(FontWeight.weight800.toString())) {
				rv = 800;
			} else if (value.equalsIgnoreCase(FontWeight.weight900.toString())) {
				rv = 900;
			} else if (value.equalsIgnoreCase(FontWeight.boldWeight.toString())) {
				rv = 700;
			} else if (value.equalsIgnoreCase(FontWeight.bolderWeight.toString())) {
				rv = 900;
			} else if (value.equalsIgnoreCase(FontWeight.normalWeight.toString())) {
				rv = 400;
			} else if (value.equalsIgnoreCase(FontWeight.lighterWeight.toString())) {
				rv = 100;
			} else {
				throw new IllegalArgumentException(
					"Unsupported string value for font-weight: " + value);
			}

		} else if (attrName.equalsIgnoreCase("font-style")) {
			if (value.equalsIgnoreCase(FontStyle.normal.toString())) {
				rv = 1;
			} else if (value.equalsIgnoreCase(FontStyle.italic.toString())) {
				rv = 2;
			} else if (value.equalsIgnoreCase(FontStyle.oblique.toString())) {
				rv = 3;
			} else {
				throw new IllegalArgumentException(
					"Unsupported string value for font-style: " + value);
			}

		} else if (attrName.equalsIgnoreCase("text-rendering")
			|| attrName.equalsIgnoreCase("shape-rendering")
			|| attrName.equalsIgnoreCase("image-rendering")) {
			// The three rendering attributes share one table, in which optimizeLegibility,
			// optimizeQuality and crispEdges all give 3.
			if (value.equalsIgnoreCase("auto")) {
				rv = 0;
			} else if (value.equalsIgnoreCase("geometricPrecision")) {
				rv = 2;
			} else if (value.equalsIgnoreCase("optimizeSpeed")) {
				rv = 1;
			} else if (value.equalsIgnoreCase("none")) {
				rv = -1;
			} else if (value.equalsIgnoreCase("optimizeLegibility")) {
				rv = 3;
			} else if (value.equalsIgnoreCase("optimizeQuality")) {
				rv = 3;
			} else if (value.equalsIgnoreCase("crispEdges")) {
				rv = 3;
			} else {
				throw new IllegalArgumentException(
					"Unsupported rendering hint " + value);
			}


		} else if (attrName.equalsIgnoreCase("preserveAspectRatio")) {
			// The value holds an alignment token and an optional meet-or-slice token. The
			// alignment sets the low bits, and "none" returns 0 at once without reading the second
			// token.
			StringTokenizer st = new StringTokenizer(value, " ");
			String align = st.nextToken();
			if (align.equalsIgnoreCase("xMinYMin")) {
				rv |= 5;
			} else if (align.equalsIgnoreCase("xMinYMid")) {
				rv |= 6;
			} else if (align.equalsIgnoreCase("xMinYMax")) {
				rv |= 7;
			} else if (align.equalsIgnoreCase("xMidYMin")) {
				rv |= 9;
			} else if (align.equalsIgnoreCase("xMidYMid")) {
				rv |= 0xA;
			} else if (align.equalsIgnoreCase("xMidYMax")) {
				rv |= 0xB;
			} else if (align.equalsIgnoreCase("xMaxYMin")) {
				rv |= 0xD;
			} else if (align.equalsIgnoreCase("xMaxYMid")) {
				rv |= 0xE;
			} else if (align.equalsIgnoreCase("xMaxYMax")) {
				rv |= 0xF;
			} else if (align.equalsIgnoreCase("none")) {
				return 0;
			} else {
				throw new IllegalArgumentException(
					"Unsupported preserve aspect ratio align: " + align);
			}
			// An optional second token selects slice instead of meet.
			try {
				// When there is no second token, nextToken throws NoSuchElementException and the
				// catch absorbs it, leaving meet. For example, "xMidYMid slice" gives 0xA | 0x80 =
				// 0x8A, while "xMinYMax" alone gives 7.
				if (st.nextToken().equalsIgnoreCase("slice")) {
					rv |= 0x80;
				} else {
					rv |= 0;
				}
			} catch (Exception ex) {
				rv |= 0;
			}
		} else {
			throw new IllegalArgumentException(
				"Unsupported String animation attributeName: " + attrName);
		}
		return rv;
	}

	/**
	 * Packs each color as its 24-bit RGB value with the alpha byte of getRGB masked off, so opaque
	 * red 0xFFFF0000 becomes 0xFF0000. A null color becomes -1.
	 */
	private int[] convertColors(AnimationBase anim, PmeData pmeData) {
		int[] rv = new int[animation.getValueCount()];
		int i = 0;
		Iterator iter = animation.iterateValues();
		while (iter.hasNext()) {
			Color color = (Color) iter.next();
			if (color != null) {
				rv[i++] = color.getRGB() & 0xFFFFFF;
			} else {
				rv[i++] = -1;
			}
		}

		// A cumulative color animation gets one leading 0 entry, the same as the keyword
		// conversion.
		if (anim.isCumulative()) {
			int[] newRv = new int[rv.length + 1];
			System.arraycopy(rv, 0, newRv, 1, rv.length);
			rv = newRv;
		}

		return rv;
	}

	/**
	 * Lays out transform values row by row, each row holding keyLength numbers. keyLength is the
	 * largest given count across all the values, found in a first pass over a separate iterator.
	 */
	private int[] convertKeyValues(AnimateTransform anim, PmeData pmeData) {
		int valueCount = anim.getValueCount();
		Iterator iter = anim.iterateValues();
		int keyLength = 0;
		while (iter.hasNext()) {
			AnimValue animValue = (AnimValue) iter.next();
			if (animValue.getGivenCount() > keyLength) {
				keyLength = animValue.getGivenCount();
			}
		}
		iter = anim.iterateValues();
		double[] rv = new double[valueCount * keyLength];
		int index = 0;
		while (iter.hasNext()) {
			AnimValue animValue = (AnimValue) iter.next();
			Iterator iter2;
			// A value that supplies fewer numbers is used through its expanded list, provided that
			// list has exactly keyLength entries; otherwise the method throws.
			if (animValue.getGivenCount() == keyLength) {
				iter2 = animValue.iterateGiven();
			} else if (animValue.getExpandedCount() == keyLength) {
				iter2 = animValue.iterateExpanded();
			} else {
				throw new RuntimeException(animValue.getClass().getName()
					+ " must have " + keyLength + " values.");
			}
			while (iter2.hasNext()) {
				Double d2 = (Double) iter2.next();
				rv[index++] = d2.doubleValue();
			}
		}
		// The flattened array must be exactly valueCount times keyLength long; for example, three
		// values of two numbers fill six slots.
		if (index != rv.length) {
			throw new RuntimeException(
				"The key value array was not fully populated!");
		}
		// Cumulative transforms get a whole leading row of keyLength zeros rather than a single
		// zero.
		if (anim.isCumulative()) {
			double[] newRv = new double[rv.length + keyLength];
			System.arraycopy(rv, 0, newRv, keyLength, rv.length);
			rv = newRv;
		}
		int[] intRv = new int[rv.length];
		// Converts to 16.16 fixed point by scaling by 65536 and truncating, so 1.5 becomes 98304
		// and 90 becomes 5898240.
		for (int i = 0; i < rv.length; i++) {
			intRv[i] = (int) (rv[i] * 65536);
		}

		// Records the row width for resolveTarget, which chooses among the transform targets by
		// this count.
		setKeyCount(keyLength);
		return intRv;
	}

	private void setKeyCount(int keyCount) {
		this.keyCount = keyCount;
	}

	/**
	 * Stores true as 1 and false as 0 in iteration order. A cumulative animation gets a leading 0.
	 */
	private int[] convertBooleans(AnimationBase anim, PmeData pmeData) {
		int[] rv = new int[anim.getValueCount()];
		Iterator iterator = anim.iterateValues();
		int n = 0;
		while (iterator.hasNext()) {
			boolean theBoolean = ((Boolean) iterator.next()).booleanValue();
			rv[n] = theBoolean ? 1 : 0;
			n++;
		}

		if (anim.isCumulative()) {
			int[] newRv = new int[rv.length + 1];
			System.arraycopy(rv, 0, newRv, 1, rv.length);
			rv = newRv;
		}

		return rv;
	}

	/**
	 * For currentChild, each value names a child of the animated SwitchGroup and is replaced by
	 * that child's index from indexOfChild, with "none" giving -1. The result is then an int
	 * array.
	 */
	private Object convertStrings(AnimationBase anim, PmeData pmeData) {
		if (anim.getAttribute().equals("currentChild")) {
			Object[] values = anim.getValueArray();
			int[] rv = new int[values.length];

			for (int i = 0; i < values.length; i++) {
				if (values[i].equals("none")) {
					rv[i] = -1;
				} else {
					rv[i] = ((SwitchGroup) anim.getElement())
						.indexOfChild(((String) values[i]));
				}
			}
			if (anim.isCumulative()) {
				int[] newRv = new int[rv.length + 1];
				System.arraycopy(rv, 0, newRv, 1, rv.length);
				rv = newRv;
			}
			return rv;
		}
		// Every other attribute keeps its values as a String array, so value then holds strings
		// rather than ints.
		Object[] objVals = anim.getValueArray();
		String[] rv = new String[objVals.length];
		for (int i = 0; i < rv.length; i++) {
			rv[i] = (String) objVals[i];
		}

		// Here the cumulative slot is a leading null, the default element of a new String array.
		if (anim.isCumulative()) {
			String[] newRv = new String[rv.length + 1];
			System.arraycopy(rv, 0, newRv, 1, rv.length);
			rv = newRv;
		}

		return rv;
	}


	/**
	 * Flattens each view box into four length values and converts them
	 * like the other length animations.
	 */
	private int[] convertViewBoxes(AnimateViewBox animViewBox, PmeData pmeData) {
		// Builds the flattened list on the animation returned by copy after clearing it, adding
		// lengths in minX, minY, width, height order, so two view boxes become eight lengths.
		AnimateViewBox newAnim = (AnimateViewBox) animViewBox
			.copy(null);
		newAnim.clearValues();
		Iterator iter = animViewBox.iterateValues();
		while (iter.hasNext()) {
			ViewBox viewBox = (ViewBox) iter.next();
			newAnim.addValue(new CssLength(viewBox.getMinX()));

			newAnim.addValue(new CssLength(viewBox.getMinY()));
			newAnim.addValue(new CssLength(viewBox.getWidth()));
			newAnim.addValue(new CssLength(viewBox.getHeight()));
		}
		return convertLengthValues(newAnim, pmeData);
	}

	/**
	 * Converts font-size lengths to fixed point values, with the unit
	 * stored in the top two bits.
	 */
	private int[] convertLengths(AnimationBase anim, PmeData pmeData)
		throws IllegalArgumentException {

		int[] rv = new int[anim.getValueCount()];
		Iterator iter = anim.iterateValues();
		int index = 0;
		while (iter.hasNext()) {
			CssLength theLength = (CssLength) iter.next();

			double num = theLength.getValue();
			// Converting the value to fixed point...
			int intValue = (int) (num * 65536);

			// 2 bits are set aside for the unit info.
			if (intValue > Integer.MAX_VALUE >> 1) {
				// Integer.MAX_VALUE >> 1 is 0x3FFFFFFF, the largest value that fits in the 30 bits
				// below the unit. Negative lengths are clamped to 0, so no sign bit spills into
				// the unit field.
				intValue = Integer.MAX_VALUE >> 1;
			} else if (intValue < 0) {
				intValue = 0;
			}
			// The unit codes are cm 0, mm 1, px 2 and pt 3; any other unit string throws.
			int unitCode = 0;
			String unitString = theLength.getUnit();
			if (unitString.equals("pt")) {
				unitCode = 3;
			} else if (unitString.equals("px")) {
				unitCode = 2;
			} else if (unitString.equals("cm")) {
				unitCode = 0;
			} else if (unitString.equals("mm")) {
				unitCode = 1;
			} else {
				throw new IllegalArgumentException(
					"Invalid unit for font-size animation: " + unitString);
			}
			// For example, 12pt scales to 786432 and is ORed with 3 << 30, which sets both top
			// bits. The int then reads as negative, while its low 30 bits still hold 786432.
			intValue = (unitCode << 30) | intValue;
			rv[index++] = intValue;
		}

		if (anim.isCumulative()) {
			int[] newRv = new int[rv.length + 1];
			System.arraycopy(rv, 0, newRv, 1, rv.length);
			rv = newRv;
		}
		return rv;
	}

	/**
	 * Collects the length values of the animation and converts them.
	 */
	private int[] convertLengthValues(AnimationBase anim, PmeData pmeData) {
		// Copies the CssLength values into an array sized by getValueCount before the
		// attribute-specific conversion.
		CssLength[] lengths = new CssLength[anim.getValueCount()];
		Iterator iter = anim.iterateValues();
		int index = 0;
		while (iter.hasNext()) {
			lengths[index++] = (CssLength) iter.next();
		}
		return convertFloats(anim, lengths);
	}


	private int[] convertFloats(AnimationBase anim, CssLength[] lengths) {
		// The attribute name decides both how wide the cumulative padding is and which conversion
		// rule applies.
		String attributeName = anim.getAttribute();

		if (anim.isCumulative()) {
			int compLen = 1;
			// A cumulative viewBox needs one full box of padding, four zero lengths, while any
			// other attribute gets a single zero length in front.
			if (attributeName.equals("viewBox")) {
				compLen = 4;
			}
			CssLength[] newLengths = new CssLength[lengths.length + compLen];
			for (int i = 0; i < newLengths.length; i++) {
				if (i < compLen) {
					newLengths[i] = new CssLength(0.0);
				} else {
					newLengths[i] = lengths[i - compLen];
				}
			}
			lengths = newLengths;
		}
		int[] rv = new int[lengths.length];

		int i;
		// Opacities are scaled by 255 and truncated, so 0.5 becomes 127.
		if (attributeName.equals("opacity") || attributeName.equals("fill-opacity")
			|| attributeName.equals("stroke-opacity")) {
			for (i = 0; i < lengths.length; i++) {
				int opac = (int) (lengths[i].getValue() * 255);
				rv[i] = opac;
			}
		} else if ((attributeName.equals("width") || attributeName.equals("height"))
			&& (anim.getElement() instanceof ImageElement2)) {
			Animatable animatable = (ImageElement2) anim.getElement();
			boolean useWidth = attributeName.equals("width");
			boolean vp = useWidth ? animatable.isWidthPercent() : animatable.isHeightPercent();
			for (i = 0; i < lengths.length; i++) {
				int fixed = FixedPointUtil.toFixedPoint((float) lengths[i].getValue(), vp);
				rv[i] = fixed;
			}
		} else {
			// Any other length is truncated toward zero to a whole number, so 12.7 becomes 12; the
			// unit is never consulted.
			for (i = 0; i < lengths.length; i++) {
				rv[i] = (int) lengths[i].getValue();
			}
		}

		return rv;
	}


	/**
	 * Returns null when the animation has no key times, and throws for an array with fewer than
	 * two entries. Each time is scaled to 16.16 fixed point, so 0.25 becomes 16384.
	 */
	public int[] getKeyTimes() {
		double[] keyTimes = animation.getKeyTimes();
		int[] rv = null;
		if (keyTimes != null) {
			if (keyTimes.length < 2) {
				throw new RuntimeException("Invalid KeyTimes array");
			}
			rv = new int[keyTimes.length];
			for (int i = 0; i < rv.length; i++) {
				rv[i] = (int) (keyTimes[i] * 65536);
			}
		}
		return rv;
	}

	/**
	 * Maps the attribute name by exact, case-sensitive comparison; cx shares the x target and cy
	 * shares y. A name outside this list leaves target null and ends in the exception below.
	 */
	private InterpolatorTarget resolveTarget() {
		InterpolatorTarget target = null;
		String attributeName = animation.getAttribute();
		if (attributeName.equals("r")) {
			target = InterpolatorTarget.r;
		} else if (attributeName.equals("width")) {
			target = InterpolatorTarget.width;
		} else if (attributeName.equals("rx")) {
			target = InterpolatorTarget.rx;
		} else if (attributeName.equals("height")) {
			target = InterpolatorTarget.height;
		} else if (attributeName.equals("ry")) {
			target = InterpolatorTarget.ry;
		} else if (attributeName.equals("x") || attributeName.equals("cx")) {
			target = InterpolatorTarget.x;
		} else if (attributeName.equals("y") || attributeName.equals("cy")) {
			target = InterpolatorTarget.y;
		} else if (attributeName.equals("currentChild")) {
			target = InterpolatorTarget.currentChild;
		} else if (attributeName.equals("fill-opacity")) {
			target = InterpolatorTarget.fillOpacity;
		} else if (attributeName.equals("stroke-opacity")) {
			target = InterpolatorTarget.strokeOpacity;
		} else if (attributeName.equals("opacity")) {
			target = InterpolatorTarget.opacity;
		} else if (attributeName.equals("visibility")) {
			target = InterpolatorTarget.visibility;
		} else if (attributeName.equals("stroke")) {
			target = InterpolatorTarget.stroke;
		} else if (attributeName.equals("fill")) {
			target = InterpolatorTarget.fill;
		} else if (attributeName.equals("stroke-width")) {
			target = InterpolatorTarget.strokeWidth;
		} else if (attributeName.equals("text-rendering")) {
			target = InterpolatorTarget.textRendering;
		} else if (attributeName.equals("shape-rendering")) {
			target = InterpolatorTarget.shapeRendering;
		} else if (attributeName.equals("image-rendering")) {
			target = InterpolatorTarget.imageRendering;
		} else if (attributeName.equals("preserveAspectRatio")) {
			target = InterpolatorTarget.preserveAspectRatio;
		} else if (attributeName.equals("viewBox")) {
			target = InterpolatorTarget.viewBox;
		} else if (attributeName.equals("font-family")) {
			target = InterpolatorTarget.fontFamily;
		} else if (attributeName.equals("font-size")) {
			target = InterpolatorTarget.fontSize;
		} else if (attributeName.equals("font-style")) {
			target = InterpolatorTarget.fontStyle;
		} else if (attributeName.equals("font-weight")) {
			target = InterpolatorTarget.fontWeight;
		} else if (attributeName.equals("stroke-linecap")) {
			target = InterpolatorTarget.strokeLinecap;
		} else if (attributeName.equals("stroke-linejoin")) {
			target = InterpolatorTarget.strokeLinejoin;
		} else if (attributeName.equals("text-decoration")) {
			target = InterpolatorTarget.textDecoration;
		} else if (attributeName.equals("display")) {
			target = InterpolatorTarget.display;
		} else if (attributeName.equals("transform")) {
			// The cast depends on a "transform" attribute belonging to an AnimateTransform
			// animation, which is the case convertValue sends through convertKeyValues.
			TransformType type = ((AnimateTransform) animation).getType();
			// The transform target depends on the key count set by convertKeyValues: rotate takes
			// 1 or 3 (angle and centre), translate and scale 1 or 2.
			int keyCnt = getKeyCount();
			if (type.equals(TransformType.ROTATE)) {
				// A count with no case here, such as 2 for rotate, leaves target null and so
				// throws. skewX and skewY ignore the count.
				switch (keyCnt) {
				case 1:
					target = InterpolatorTarget.rotate;
					break;
				case 3:
					target = InterpolatorTarget.rotateCenter;
					break;
				}
			} else if (type.equals(TransformType.TRANSLATE)) {
				switch (keyCnt) {
				case 1:
					target = InterpolatorTarget.translate;
					break;
				case 2:
					target = InterpolatorTarget.translateY;
					break;
				}
			} else if (type.equals(TransformType.SKEW_X)) {
				target = InterpolatorTarget.skewX;
			} else if (type.equals(TransformType.SKEW_Y)) {
				target = InterpolatorTarget.skewY;
			} else if (type.equals(TransformType.SCALE)) {
				switch (keyCnt) {
				case 1:
					target = InterpolatorTarget.scale;
					break;
				case 2:
					target = InterpolatorTarget.scaleY;
					break;
				}
			}
		}
		if (target == null) {
			throw new RuntimeException(
				"Interpolator target is not supported by "
					+ "the PMEOutputStream: " + attributeName);
		}
		return target;
	}

	private int getKeyCount() {
		return keyCount;
	}


	/**
	 * Passes the animation's interpolator through unchanged as the value mode.
	 */
	public ValueMode getValueMode() {
		return animation.getInterpolator();
	}
} // End class AnimationValues
