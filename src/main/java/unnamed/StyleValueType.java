package unnamed;

/**
 * Type tag for StyleValue contents, checked with Class.isInstance, so subclass instances of the
 * wrapped class also match.
 */
public class StyleValueType {

	private static final Class integerClass;
  private static final Class floatClass;
  private static final Class booleanClass;
  private static final Class stringClass;
  private static final Class colorClass;

	static {
		integerClass = StyleValue.integerClass == null ? (StyleValue.integerClass = StyleValue.classForName("java.lang.Integer")) : StyleValue.integerClass;
		floatClass = StyleValue.floatClass == null ? (StyleValue.floatClass = StyleValue.classForName("java.lang.Float")) : StyleValue.floatClass;
		booleanClass = StyleValue.booleanClass == null ? (StyleValue.booleanClass = StyleValue.classForName("java.lang.Boolean")) : StyleValue.booleanClass;
		stringClass = StyleValue.stringClass == null ? (StyleValue.stringClass = StyleValue.classForName("java.lang.String")) : StyleValue.stringClass;
		colorClass = StyleValue.colorClass == null ? (StyleValue.colorClass = StyleValue.classForName("java.awt.Color")) : StyleValue.colorClass;
	}

	public static final StyleValueType INTEGER = new StyleValueType(integerClass);

	public static final StyleValueType FLOAT = new StyleValueType(floatClass);

	public static final StyleValueType BOOLEAN = new StyleValueType(booleanClass);

	public static final StyleValueType STRING = new StyleValueType(stringClass);

	public static final StyleValueType COLOR = new StyleValueType(colorClass);

	private Class type;

	private StyleValueType(Class value) {
		type = value;
	}

	/**
	 * False for null, because isInstance rejects null.
	 */
	public boolean matches(Object value) {
		return type.isInstance(value);
	}


}
