/*
 * Reads the presentation properties of one DOM element, taking each from its style declarations or
 * else from an attribute of the same name, and stores each as a StyleValue fixed at construction.
 * The constructor first runs parseStyle over the style text to classify every declared name, then
 * builds the style map and calls one parse method per property. Each parse method fetches raw text
 * with lookupRawValue and passes the name to applyProperty, which records ignored and unknown
 * names. It then turns accepted text into a state and a typed value. Getters return the StyleValue
 * or a plain value with a default.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import org.w3c.dom.Element;

public class SvgStyle {

	public static final Color BLACK = Color.black;

	public static final Color DEFAULT_FILL_COLOR = BLACK;

	/**
	 * Set once by the constructor; the five font fields stay null, rather than holding a
	 * NULL-state StyleValue, for element types outside the font list.
	 */
	private final StyleValue fill, fillRule, stroke, fontSize, fontFamily, fontStyle, fontWeight, textDecoration, textAnchor;

	private final StyleValue fillOpacity, strokeOpacity, opacity, strokeWidth, strokeLinecap, strokeLinejoin, strokeMiterlimit;

	private final StyleValue display, visibility;

	private final StyleValue imageRendering, shapeRendering, textRendering;
	
	/**
	 * Names ignored or allowed for every element; both sets must be non-null or the constructor
	 * throws IllegalArgumentException.
	 */
	private final Set ignoredAttributes;

	private final Set allowedAttributes;
	
	/**
	 * Per-tag name collections looked up by the element's local name; null when the map has no
	 * entry for that tag, in which case only the global sets apply.
	 */
	private final Collection tagAllowed, tagIgnored;

	/**
	 * Names rejected as ignored, kept in first-seen order without duplicates; applyProperty can
	 * run twice for one name, once in parseStyle and once in its parse method, so the contains
	 * check matters.
	 */
	private final List ignoredAttributeNames;
	
	/**
	 * Names neither allowed nor ignored, kept the same way as ignoredAttributeNames.
	 */
	private final List unknownAttributeNames;

	/**
	 * Declarations from the style text; lookupRawValue and findAttributeSource check this map
	 * before plain attributes, so a declaration overrides an attribute of the same name.
	 */
	private final Map styleProperties;

	/**
	 * Raw style attribute text; parseStyle runs only when it is non-null.
	 */
	private final String styleText;

	private final Element element;

	/**
	 * Uses empty per-tag maps, so tagAllowed and tagIgnored end up null and only the two global
	 * sets decide.
	 */
	public SvgStyle(Element element, Set allowedAttributes, Set ignoredAttributes) throws AttributeException {
		this(element, allowedAttributes, ignoredAttributes, new HashMap(), new HashMap());
	}
	
	public SvgStyle(Element element, Set allowedAttributes, Set ignoredAttributes, Map tagAllowed, Map tagIgnored) throws AttributeException {
		this.element = element;
		styleText = AttributeUtils.getAttributeOrNull(element, "style");
		this.allowedAttributes = allowedAttributes;
		this.ignoredAttributes = ignoredAttributes;
		this.tagAllowed = (Collection)tagAllowed.get(element.getLocalName());
		this.tagIgnored = (Collection)tagIgnored.get(element.getLocalName());
		// Checked after the fields are set but before any parsing, so no name lists or values are
		// built for a bad call.
		if (allowedAttributes == null || ignoredAttributes == null) {
			throw new IllegalArgumentException("attribute sets can't be null");
		}
		ignoredAttributeNames = new LinkedList();
		unknownAttributeNames = new LinkedList();
		// The code chooses below, from this code, whether the font properties are read at all.
		int elementType = SvgElementTypes.getTypeCode(element.getTagName());
		// try to parse the style attributes (if provided)
		if (styleText != null) {
			// A declaration without ':' throws here, outside the try below, so this exception
			// reaches the caller as thrown instead of being rewritten by wrapError.
			parseStyle(styleText);
		}
		// When style text exists, parseStyle has already classified its declared names by this
		// point.
		styleProperties = AttributeUtils.parseStyleMap(styleText, ";");
		try {
			// font properties are only read for these element types
			if (elementType == 27 || elementType == 13 || 
				elementType == 35 || elementType == 23 ||
				elementType == 30 || elementType == 5 ||
				elementType == 46 || elementType == 48 ||
				elementType == 50 || elementType == 53) {
				fontFamily = parseFontFamily();
				fontStyle = parseFontStyle();
				fontWeight = parseFontWeight();
				textAnchor = parseTextAnchor();
				fontSize = parseFontSize();
			}
			else {
				// Final fields must be assigned on every path; null here means the property does
				// not apply to this element, while a NULL-state StyleValue means it applies but
				// was absent or rejected.
				fontFamily = fontStyle = fontWeight = textAnchor = fontSize = null;
			}
			// Parsed in this fixed order; each call may add names to the lists, and the first
			// AttributeException ends construction before later properties are read.
			fill = parseFill();
			fillRule = parseFillRule();
			stroke = parseStroke();
			fillOpacity = parseFillOpacity();
			strokeOpacity = parseStrokeOpacity();
			opacity = parseOpacity();
			strokeWidth = parseStrokeWidth();
			strokeLinecap = parseStrokeLinecap();
			strokeLinejoin = parseStrokeLinejoin();
			strokeMiterlimit = parseStrokeMiterlimit();
			visibility = parseVisibility();
			display = parseDisplay();
			imageRendering = parseImageRendering();
			shapeRendering = parseShapeRendering();
			textRendering = parseTextRendering();
			textDecoration = parseTextDecoration();
		}
		catch (AttributeException ae) {
			// Rewritten so the message and the exception name the attribute that actually held the
			// value, e.g. style rather than fill.
			throw wrapError(ae); 
		}
	}
	
	/**
	 * Rebuilds ae around its source attribute: findAttributeSource gives style or the same-named
	 * attribute, and getAttributeValue gives that attribute's whole text. For a fill declared in
	 * style as fill:foo that fails to parse, the new exception carries name style and value
	 * fill:foo, not the property alone. When neither source exists, both come back null and
	 * StringBuffer appends the word null.
	 */
	public AttributeException wrapError(AttributeException ae) {
		String stylePropertyName = ae.getAttributeName();
		String stylePropertyValue = ae.getAttributeValue();
		String attributeName = findAttributeSource(stylePropertyName);
		String attributeValue = getAttributeValue(stylePropertyName);
		StringBuffer message = new StringBuffer();
		message.append("The value ");
		message.append(stylePropertyValue);
		message.append(" for property ");
		message.append(stylePropertyName);
		message.append(" contained within attribute named ");
		message.append(attributeName);
		message.append(" with value ");
		message.append(attributeValue);
		message.append(" is invalid");		
		return new AttributeException(message.toString(), attributeName, attributeValue);
	}
	
	/**
	 * Splits the trimmed text on ';' and each declaration at its first ':', so a:b:c yields name a
	 * and value b:c; names are trimmed, values are not. StringTokenizer drops empty tokens, so a
	 * trailing ';' is fine. A blank declaration, such as the middle of a:b; ;c:d, trims to empty,
	 * has no ':' and throws with the whole style text.
	 */
	private void parseStyle(String styleText) throws AttributeException {
		if (styleText == null) return;
		// declarations are separated by semi-colon
		String trimmedStyleText = styleText.trim();
		StringTokenizer tokenizer = new StringTokenizer(trimmedStyleText, ";", false);
		while (tokenizer.hasMoreTokens()) {
			String declaration = tokenizer.nextToken().trim();
			int indexSeparator = declaration.indexOf(':');
			if (indexSeparator == -1) {
				throw new AttributeException("missing ':'", "style", trimmedStyleText);
			}
			String propertyName = declaration.substring(0, indexSeparator).trim();
			String propertyValue = declaration.substring(indexSeparator + 1);
			// check ignored and known style list
			applyProperty(propertyName, propertyValue);
		}
	}

	/**
	 * Returns true when the caller should parse the value. Tag-allowed is checked first, so a name
	 * allowed for this tag is parsed even if it is globally ignored; otherwise ignored beats
	 * allowed. Ignored and unknown names are each recorded once, which matters because the same
	 * name can arrive from parseStyle and again from its parse method.
	 */
	private boolean applyProperty(String name, String value) {
		if (isTagAllowed(name, value)) {
			return true;
		}
		if (isIgnored(name, value)) {
			if (!ignoredAttributeNames.contains(name)) {
				ignoredAttributeNames.add(name);
			}
			return false;			
		}
		if (isAllowed(name, value)) {
			return true;
		}
		else {
			if (!unknownAttributeNames.contains(name)) {
				unknownAttributeNames.add(name);
			}
			return false;			
		}
	}
	
	private boolean isAllowed(String name, String value) {
		return allowedAttributes.contains(name) || isTagAllowed(name, value);
	}
	
	/**
	 * Without a per-tag collection for this tag, nothing is tag-allowed.
	 */
	private boolean isTagAllowed(String name, String value) {
		boolean result = false;
		if (tagAllowed != null) {
			result = tagAllowed.contains(name);
		}
		return result;
	}
	
	/**
	 * A name is ignored if either the global set or this tag's collection lists it.
	 */
	private boolean isIgnored(String name, String value) {
		boolean result = ignoredAttributes.contains(name);
		if (tagIgnored != null) {
			result = result || tagIgnored.contains(name);
		}
		return result;
	}

	/**
	 * Iterates the ignored names in first-recorded order; the lists are complete once the
	 * constructor returns.
	 */
	public Iterator getIgnoredAttributeNames() {
		return ignoredAttributeNames.iterator();
	}
	
	public Iterator getUnknownAttributeNames() {
		return unknownAttributeNames.iterator();
	}
	
	/**
	 * Uses the same precedence as lookupRawValue, style map first and then the same-named
	 * attribute, so it names where the parsed value came from; returns null when neither holds it.
	 */
	public String findAttributeSource(String styleName) {
		if (styleProperties.containsKey(styleName)) {
			return "style";
		}
		String attributeName = styleName;
		if (AttributeUtils.hasAttribute(element, attributeName)) {
			return attributeName;
		}
		return null;
	}

	/**
	 * For a style-sourced property this returns the whole style attribute text, not the single
	 * declaration.
	 */
	public String getAttributeValue(String styleName) {
		String attributeName = findAttributeSource(styleName);
		if (attributeName == null) {
			return null;
		}
		return AttributeUtils.getAttributeOrNull(element, attributeName);
	}

	public String getStyleText() {
		return styleText;
	}
	
	/**
	 * True once any name was recorded as ignored or unknown, whether from the style text or from a
	 * parse method.
	 */
	public boolean hasUnsupportedAttributes() {
		boolean result = true;
		if (unknownAttributeNames.isEmpty() && ignoredAttributeNames.isEmpty()) {
			result = false;
		}
		return result;
	}

	/**
	 * Null for element types that skip font properties.
	 */
	public StyleValue getFontSize() {
		return fontSize;
	}

	/**
	 * Absent text and text rejected by applyProperty both give a NULL-state value, so callers tell
	 * them apart only through the name lists. Otherwise exactly inherit gives INHERIT, and any
	 * other text is kept verbatim as a STRING with no size parsing here. The font-family,
	 * text-anchor and font-style parsers follow this same scheme.
	 */
	private StyleValue parseFontSize() throws AttributeException {
		String attributeName = "font-size";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null) {
			if (!applyProperty(attributeName, attributeValue)) {
				return new StyleValue(StyleValue.NULL);
			}
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Returns the family string only in the VALUE state; inherit, absent, rejected and non-font
	 * elements all give null.
	 */
	public String getFontFamily() {
		if (fontFamily != null && fontFamily.isValue()) {
			return (String)fontFamily.getValue();
		}
		return null;
	}

	public StyleValue getFontFamilyProperty() {
		return fontFamily;
	}

	public StyleValue getTextAnchorProperty() {
		return textAnchor;
	}

	/**
	 * Same scheme as parseFontSize, with no check on the family text.
	 */
	private StyleValue parseFontFamily() {
		String attributeName = "font-family";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null) {
			if (!applyProperty(attributeName, attributeValue)) {
				return new StyleValue(StyleValue.NULL);
			}
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	public StyleValue getFontStyleProperty() {
		return fontStyle;
	}
	
	private StyleValue parseTextAnchor() {
		String attributeName = "text-anchor";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null) {
			if (!applyProperty(attributeName, attributeValue)) {
				return new StyleValue(StyleValue.NULL);
			}
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}
			
	/**
	 * Null unless VALUE; parseFontStyle only ever stores a String, so toString returns the text as
	 * given.
	 */
	public String getFontStyle() {
		if (fontStyle != null && fontStyle.isValue()) {
			return fontStyle.getValue().toString();
		}
		return null;
	}

	public StyleValue getFontWeightProperty() {
		return fontWeight;
	}

	private StyleValue parseFontStyle() throws AttributeException {
		String attributeName = "font-style";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null) {
			if (!applyProperty(attributeName, attributeValue)) {
				return new StyleValue(StyleValue.NULL);
			}
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * The combined test sends both absent and rejected text to the NULL branch, the same outcome
	 * as the two-step form in parseFontSize.
	 */
	private StyleValue parseFontWeight() throws AttributeException {
		String attributeName = "font-weight";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Null for none, url references, inherit, and absent or rejected stroke; only the VALUE state,
	 * which parseStroke builds only with a Color, returns a color.
	 */
	public Color getStroke() {
		if (stroke != null && stroke.isValue()) {
			return (Color)stroke.getValue();
		}
		return null;
	}

	public StyleValue getStrokeProperty() {
		return stroke;
	}

	/**
	 * Branches are tested in order, so the keywords inherit and none win before the url( prefix
	 * and the color parser. A reference such as url(#grad) is stored as the id grad in the URL
	 * state. Any other text goes to ColorParser.
	 */
	private StyleValue parseStroke() throws AttributeException {
		String attributeName = "stroke";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else if (attributeValue.equals("none")) {
				return new StyleValue(StyleValue.NONE);
			}
			else if (attributeValue.startsWith("url(")) {
				String ref = resolveUrlReference(attributeValue, attributeName);
				return new StyleValue(ref, StyleValueType.STRING, StyleValue.URL);
			}
			else {
				try {
					Color color = ColorParser.parse(attributeValue);
					// As in parseFill, an unknown color becomes an AttributeException.
					if (color == null) throw new ParseException("unrecognized color", 0);
					return new StyleValue(color, StyleValueType.COLOR, StyleValue.VALUE);
				}
				catch (ParseException pe) {
					throw new AttributeException(pe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Unlike getStroke, this falls back to black: only none yields null and VALUE yields its
	 * Color. Absent, inherit, url and rejected fills all return DEFAULT_FILL_COLOR. For example, a
	 * fill of url(#g) gives black here, so callers needing the reference must read
	 * getFillProperty.
	 */
	public Color getFill() {
		if (fill != null && (fill.isValue() || fill.isNone())) {
			if (fill.isNone()) {
				return null;
			}
			else {
				return (Color)fill.getValue();
			}
		}
		return DEFAULT_FILL_COLOR;
	}

	public StyleValue getFillProperty() {
		return fill;
	}

	public StyleValue getFillRuleProperty() {
		return fillRule;
	}

	/**
	 * Besides inherit, only the exact lowercase words evenodd and nonzero are accepted; EvenOdd or
	 * any other text throws.
	 */
	private StyleValue parseFillRule() throws AttributeException {
		String attributeName = "fill-rule";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else if (attributeValue.equals("evenodd") || attributeValue.equals("nonzero")) {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
			else {
				throw new AttributeException("Unknown fill rule", attributeName, attributeValue);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}	

	/**
	 * Same branch order as parseStroke: inherit, none, a url( reference resolved to its id, then a
	 * color.
	 */
	private StyleValue parseFill() throws AttributeException {
		String attributeName = "fill";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else if (attributeValue.equals("none")) {
				return new StyleValue(StyleValue.NONE);
			}
			else if (attributeValue.startsWith("url(")) {
				String ref = resolveUrlReference(attributeValue, attributeName);
				return new StyleValue(ref, StyleValueType.STRING, StyleValue.URL);
			}
			else {
				try {
					Color color = ColorParser.parse(attributeValue);
					// A null result from ColorParser is turned into a ParseException so the catch
					// below reports it the same way as a parse failure.
					if (color == null) throw new ParseException("unrecognized color", 0);
					return new StyleValue(color, StyleValueType.COLOR, StyleValue.VALUE);
				}
				catch (ParseException pe) {
					// error in parsing a Paint value
					throw new AttributeException(pe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Returns 1.0 unless the VALUE state holds a parsed number.
	 */
	public float getFillOpacity() {
		if (fillOpacity != null && fillOpacity.isValue()) {
			return ((Float)fillOpacity.getValue()).floatValue();
		}
		else {
			return 1.0f;
		}
	}

	public StyleValue getFillOpacityProperty() {
		return fillOpacity;
	}

	/**
	 * The trimmed text must parse as a float, so 50% throws NumberFormatException, which is
	 * rewrapped as an AttributeException. The number then passes through
	 * PropertyValidator.clampFloat under the property name before it is stored. stroke-opacity and
	 * opacity below are handled the same way.
	 */
	private StyleValue parseFillOpacity() throws AttributeException {
		String attributeName = "fill-opacity";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				try {
					float result = Float.parseFloat(attributeValue.trim());
					result = PropertyValidator.clampFloat(attributeName, result);
					return new StyleValue(new Float(result), StyleValueType.FLOAT, StyleValue.VALUE);
				}
				catch (NumberFormatException nfe) {
					throw new AttributeException(nfe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Defaults to 1.0 like getFillOpacity.
	 */
	public float getStrokeOpacity() {
		if (strokeOpacity != null && strokeOpacity.isValue()) {
			return ((Float)strokeOpacity.getValue()).floatValue();
		}
		else {
			return 1.0f;
		}
	}

	public StyleValue getStrokeOpacityProperty() {
		return strokeOpacity;
	}

	private StyleValue parseStrokeOpacity() throws AttributeException {
		String attributeName = "stroke-opacity";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				try {
					float result = Float.parseFloat(attributeValue.trim());
					result = PropertyValidator.clampFloat(attributeName, result);
					return new StyleValue(new Float(result), StyleValueType.FLOAT, StyleValue.VALUE);
				}
				catch (NumberFormatException nfe) {
					throw new AttributeException(nfe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Same default of 1.0 for absent, inherit or rejected opacity.
	 */
	public float getOpacity() {
		if (opacity != null && opacity.isValue()) {
			return ((Float)opacity.getValue()).floatValue();
		}
		else {
			return 1.0f;
		}
	}

	public StyleValue getOpacityProperty() {
		return opacity;
	}

	private StyleValue parseOpacity() throws AttributeException {
		String attributeName = "opacity";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				try {
					float result = Float.parseFloat(attributeValue.trim());
					result = PropertyValidator.clampFloat(attributeName, result);
					return new StyleValue(new Float(result), StyleValueType.FLOAT, StyleValue.VALUE);
				}
				catch (NumberFormatException nfe) {
					throw new AttributeException(nfe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Rounds the stored float to the nearest int with Math.round, so 1.5 gives 2 and 0.4 gives 0;
	 * returns 1 when no number was stored.
	 */
	public int getStrokeWidth() {
		if (strokeWidth != null && strokeWidth.isValue()) {
			float result = ((Float)strokeWidth.getValue()).floatValue();
			return Math.round(result);
		}
		else {
			return 1;
		}
	}

	public StyleValue getStrokeWidthProperty() {
		return strokeWidth;
	}

	/**
	 * Accepts any float of zero or more and stores it unrounded.
	 */
	private StyleValue parseStrokeWidth() throws AttributeException {
		String attributeName = "stroke-width";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				try {
					float result = Float.parseFloat(attributeValue.trim());
					// Negative widths are thrown as a NumberFormatException inside the try so the
					// same catch turns them into an AttributeException, e.g. -1; since -0.0f is
					// not below 0.0f, -0 passes.
					if (result < 0.0f) {
						throw new NumberFormatException("width must be greater than or equal to zero");
					}
					return new StyleValue(new Float(result), StyleValueType.FLOAT, StyleValue.VALUE);
				}
				catch (NumberFormatException nfe) {
					throw new AttributeException(nfe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Falls back to butt; a stored value is returned as given, since parseStrokeLinecap accepts
	 * any text.
	 */
	public String getStrokeLinecap() {
		if (strokeLinecap != null && strokeLinecap.isValue()) {
			return strokeLinecap.getValue().toString();
		}
		else {
			return "butt";
		}
	}

	public StyleValue getStrokeLinecapProperty() {
		return strokeLinecap;
	}

	private StyleValue parseStrokeLinecap() throws AttributeException {
		String attributeName = "stroke-linecap";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Falls back to miter; parseStrokeLinejoin also keeps any text unchecked.
	 */
	public String getStrokeLinejoin() {
		if (strokeLinejoin != null && strokeLinejoin.isValue()) {
			return strokeLinejoin.getValue().toString();
		}
		else {
			return "miter";
		}
	}

	public StyleValue getStrokeLinejoinProperty() {
		return strokeLinejoin;
	}

	private StyleValue parseStrokeLinejoin() throws AttributeException {
		String attributeName = "stroke-linejoin";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	public StyleValue getStrokeMiterlimitProperty() {
		return strokeMiterlimit;
	}

	private StyleValue parseStrokeMiterlimit() throws AttributeException {
		String attributeName = "stroke-miterlimit";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				try {
					float result = Float.parseFloat(attributeValue.trim());
					// PropertyValidator.isValidNumber decides the range; a rejected number is
					// thrown as NumberFormatException so the catch reports it like unparseable
					// text.
					if (!PropertyValidator.isValidNumber(attributeName, result)) {
						throw new NumberFormatException("miter limit is outside valid range");
					}
					return new StyleValue(new Float(result), StyleValueType.FLOAT, StyleValue.VALUE);
				}
				catch (NumberFormatException nfe) {
					throw new AttributeException(nfe.getMessage(), attributeName, attributeValue);
				}
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}
	

	public StyleValue getImageRenderingProperty() {
		return imageRendering;
	}

	/**
	 * No check on the text: anything besides inherit becomes a STRING value, and the same holds
	 * for shape-rendering and text-rendering below.
	 */
	private StyleValue parseImageRendering() throws AttributeException {
		String attributeName = "image-rendering";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	public StyleValue getShapeRenderingProperty() {
		return shapeRendering;
	}

	private StyleValue parseShapeRendering() throws AttributeException {
		String attributeName = "shape-rendering";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	public StyleValue getTextRenderingProperty() {
		return textRendering;
	}

	private StyleValue parseTextRendering() throws AttributeException {
		String attributeName = "text-rendering";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	public StyleValue getVisibilityProperty() {
		return visibility;
	}

	/**
	 * Maps hidden to Boolean false and visible to true; any other word, collapse included, throws.
	 */
	private StyleValue parseVisibility() throws AttributeException {
		String attributeName = "visibility";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue)) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else if (attributeValue.equals("hidden")) {
				return new StyleValue(new Boolean(false), StyleValueType.BOOLEAN, StyleValue.VALUE);
			}
			else if (attributeValue.equals("visible")) {
				return new StyleValue(new Boolean(true), StyleValueType.BOOLEAN, StyleValue.VALUE);
			}
			else {
				throw new AttributeException("unrecognized value of visibility: " + attributeValue, "visibility", attributeValue);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	public StyleValue getDisplayProperty() {
		return display;
	}

	/**
	 * Always returns a VALUE-state Boolean, never NULL or INHERIT: false only for none, and true
	 * when the property is absent, for inherit, or for any listed display keyword. Unlike the
	 * other parsers it does not call applyProperty. As a result, a display attribute outside the
	 * style text is not recorded in the name lists and is read even if its name is ignored.
	 */
	private StyleValue parseDisplay() throws AttributeException {
		String attributeName = "display";
		String attributeValue = lookupRawValue(attributeName);
		boolean displaying = true;
		if (attributeValue != null) {
			if (attributeValue.equals("none")) {
				displaying = false;
			}
			else if (attributeValue.equals("inline") || 
			attributeValue.equals("block") || 
			attributeValue.equals("list-item") || 
			attributeValue.equals("run-in") || 
			attributeValue.equals("compact") || 
			attributeValue.equals("marker") || 
			attributeValue.equals("table") || 
			attributeValue.equals("inline-table") || 
			attributeValue.equals("table-row-group") || 
			attributeValue.equals("table-header-group") || 
			attributeValue.equals("table-footer-group") || 
			attributeValue.equals("table-row") || 
			attributeValue.equals("table-column-group") || 
			attributeValue.equals("table-column") || 
			attributeValue.equals("table-cell") || 
			attributeValue.equals("table-caption") ||
			attributeValue.equals("inherit")) {
				/* any other known value keeps the element displayed */
			}
			else {
				// Any unlisted word throws, including a differently cased one such as None.
				throw new AttributeException("unrecognized value of display: " + attributeValue, attributeName, attributeValue);
			}
		}
		return new StyleValue(new Boolean(displaying), StyleValueType.BOOLEAN, StyleValue.VALUE);
	}
	
	/**
	 * The whole value must match: optional spaces, url(, optional spaces, #, then text without
	 * parentheses up to ). The greedy class can take trailing spaces into the group, hence the
	 * trim: url( #clip1 ) yields clip1. A url without #, such as url(a.svg), throws naming the
	 * given attribute.
	 */
	public static String resolveUrlReference(String attributeValue, String attributeName) throws AttributeException {
		Matcher urlMatcher = PathPatterns.compileCached("\\s*url\\(\\s*#([^\\(\\)]*)\\s*\\)\\s*").matcher(attributeValue);
		if (urlMatcher.matches()) {
			return urlMatcher.group(1).trim();
		}
		else {
			throw new AttributeException("invalid value for reference: " + attributeValue, attributeName, attributeValue);
		}
	}
	

	public StyleValue getTextDecorationProperty() {
		return textDecoration;
	}

	// Only a single value of text-decoration is handled.
	private StyleValue parseTextDecoration() throws AttributeException {
		String attributeName = "text-decoration";
		String attributeValue = lookupRawValue(attributeName);
		if (attributeValue != null && applyProperty(attributeName, attributeValue) ) {
			if (attributeValue.equals("inherit")) {
				return new StyleValue(StyleValue.INHERIT);
			}
			else if (attributeValue.equals("underline")) {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
			else if (attributeValue.equals("line-through")) {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
			else if (attributeValue.equals("none")) {
				return new StyleValue(attributeValue, StyleValueType.STRING, StyleValue.VALUE);
			}
			else {
				throw new AttributeException("unrecognized value of text decoration: " + attributeValue, "text-decoration", attributeValue);
			}
		}
		else {
			return new StyleValue(StyleValue.NULL);
		}
	}

	/**
	 * Checks the style map first, then the attribute; toString is needed because the raw Map
	 * returns Object.
	 */
	private String lookupRawValue(String key) {
		String result = null;
		if (styleProperties.containsKey(key)) {
			result = styleProperties.get(key).toString();
		}
		else {
			result = AttributeUtils.getAttributeOrNull(element, key);
		}
		return result;
	}

}
