package unnamed;

/**
 * Identifies the value of the "patternUnits" attribute:
 * "userSpaceOnUse" or "objectBoundingBox".
 */
public class PatternUnits {
	
	/**
	 * User space on use
	 */
	public static final PatternUnits userSpaceOnUse = 
		new PatternUnits("userSpaceOnUse");
	
	/**
	 * Object bounding box
	 */
	public static final PatternUnits objectBoundingBox = 
		new PatternUnits("objectBoundingBox");

	/**
	 * Construct a pattern units value from a string value.
	 * @param value the value of the pattern units
	 */
	private PatternUnits(String value) {
		// The constructor is private, so the two constants are the only instances, and == compares
		// them.
		this.value = value;
	}

	/**
	 * @return the name of this enumerated value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Return the corresponding pattern units.
	 * @param value the value of the pattern units
	 * @return either userSpaceOnUse or objectBoundingBox, objectBoundingBox
	 * if value is null, or null for any other value
	 */
	public static PatternUnits fromString(String value) {
		PatternUnits result = null;
		// A missing attribute means objectBoundingBox, while an unknown string gives null;
		// SvgParser passes the raw attribute value here.
		if (value == null) {
			result = objectBoundingBox;
		} else if (value.equals("userSpaceOnUse")) {
			result = userSpaceOnUse;
		} else if (value.equals("objectBoundingBox")) {
			result = objectBoundingBox;
		}
		return result;
	}

	/**
	 * Textual representation of the pattern units
	 */
	private final String value;
}
