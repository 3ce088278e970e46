/*
 * Wraps a Class so a StyleValue can check its value's runtime type. The private constructor limits
 * instances to the five constants. matches uses Class.isInstance, so null never matches and
 * subclasses do.
 */
package unnamed;

import java.awt.Color;

public class StyleValueType {

	public static final StyleValueType INTEGER = new StyleValueType(Integer.class);

	public static final StyleValueType FLOAT = new StyleValueType(Float.class);

	public static final StyleValueType BOOLEAN = new StyleValueType(Boolean.class);

	public static final StyleValueType STRING = new StyleValueType(String.class);

	public static final StyleValueType COLOR = new StyleValueType(Color.class);

	private Class type;

	private StyleValueType(Class value) {
		type = value;
	}

	public boolean matches(Object value) {
		return type.isInstance(value);
	}


}
