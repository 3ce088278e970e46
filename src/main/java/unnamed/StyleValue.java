/*
 * Holds one parsed style property as a state code plus, for the VALUE state and optionally URL, a
 * value checked against a StyleValueType. Constructors store the value before the state because
 * setState rejects VALUE while no value is held. A null value never matches a type, so setValue
 * cannot clear it. As a result, a VALUE instance always carries a non-null value.
 */
package unnamed;

public class StyleValue {

	private int state;

	private Object value;

	private StyleValueType valueType;

	// state
	public static final int VALUE = 1;
	public static final int NONE = 2;
	public static final int INHERIT = 3;
	public static final int NULL = 4;
	public static final int URL =  5;

	/**
	 * With a null value or type, every state except VALUE is accepted and the value stays null,
	 * e.g. new StyleValue(null, null, NONE).
	 */
	public StyleValue(Object value, StyleValueType valueType, int state) {
		if (value == null || valueType == null) {
			if (state == VALUE) {
				throw new IllegalArgumentException("must specify a value");
			}
		}
		else {
			setValue(value, valueType);
		}
		setState(state);
	}

	public StyleValue(int state) {
		if (state == VALUE) {
			throw new IllegalArgumentException("must specify a value");
		}
		setState(state);
	}

	public StyleValueType getValueType() {
		return valueType;
	}

	public void setValue(Object value, StyleValueType valueType) {
		checkValue(value, valueType);
		this.value = value;
		this.valueType = valueType;
	}

	public Object getValue() {
		return value;
	}

	public void setState(int state) {
		if (state < VALUE || state > URL) {
			throw new IllegalArgumentException("unrecognized state");
		}
		if (getValue() == null && state == VALUE) {
			throw new IllegalArgumentException("value cannot be null");
		}
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public boolean isNone() {
		return (getState() == NONE);
	}

	public boolean isInherit() {
		return (getState() == INHERIT);
	}

	public boolean isUrl() {
		return (getState() == URL);
	}

	public boolean isValue() {
		return (getState() == VALUE);
	}

	public void checkValue(Object value, StyleValueType valueType) {
		if (!valueType.matches(value)) {
			throw new IllegalArgumentException("value and ValueType don't match");
		}
	}

}
