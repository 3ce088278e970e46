package unnamed;

/**
 * Identifies the reset mode for the "restart" attribute.
 */
public class RestartMode {
	
	/**
	 * always reset on each animation play
	 */
	public static final RestartMode always = new RestartMode("always");
	
	/**
	 * only reset if play has ended
	 */
	public static final RestartMode whenNotActive = new RestartMode("whenNotActive");
	
	/**
	 * never reset on animation play
	 */
	public static final RestartMode never = new RestartMode("never");

	/**
	 * Construct a reset type from a string name.
	 * @param name the name of the restart mode
	 */
	private RestartMode(String name) {
		// The constructor is private, so these three constants are the only instances, and they
		// can be compared with ==.
		this.value = name;
	}

	/**
	 * @return the name of this enumerated value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Return the corresponding restart mode.
	 * @param name the name of the restart mode
	 * @return always, whenNotActive or never or null if no such mode exists
	 */
	public static RestartMode fromString(String name) {
		// A null or unrecognised name gives null, which callers treat as no restart mode.
		RestartMode result = null;
		if (name != null) {
			if (name.equals("always")) {
				result = always;
			} else if (name.equals("whenNotActive")) {
				result = whenNotActive;
			} else if (name.equals("never")) {
				result = never;
			}
		}
		return result;
	}

	
	private final String value;
}
