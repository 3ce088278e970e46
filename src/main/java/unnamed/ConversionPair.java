package unnamed;

/**
 * This class represents the unique conversion from one type to another.
 * Multiple representations of the same conversion must be equal.
 */
public class ConversionPair
	{
	/**
	 * Types are never null once constructed; subtypes may be null.
	 */
	private final String fromType, toType, fromSubtype, toSubtype;

	public ConversionPair(String fromType, String toType)
		{
		this(fromType, null, toType, null);
		}

	/**
	 * Creates a conversion with optional subtypes for the source and
	 * the target type. Both types must not be null.
	 */
	public ConversionPair(String fromType, String fromSubtype,
						  String toType, String toSubtype)
		{
		if ((fromType == null) || (toType == null))
			{
			throw new IllegalArgumentException("Cannot convert from " +
											   fromType + " to " + toType);
			}
		this.fromType = fromType;
		this.toType = toType;
		this.fromSubtype = fromSubtype;
		this.toSubtype = toSubtype;
		}

	/**
	 * A null value is only equal to another null value.
	 */
	private boolean sameOrBothNull(String o1, String o2)
		{
		return (o1 == null) ? (o2 == null) : o1.equals(o2);
		}

	/**
	 * Two pairs are equal if their types are equal and their subtypes are
	 * equal or both null.
	 */
	public boolean equals(Object o)
		{
		// Returns false for null or any non-ConversionPair argument.
		boolean retVal = false;
		// null is NOT equal to any object.
		if (o instanceof ConversionPair)
			{
			ConversionPair dc = (ConversionPair) o;
			if (!(fromType.equals(dc.fromType)) || !(toType.equals(dc.toType)))
				{
				retVal = false;
				}
			else
				{
				retVal = sameOrBothNull(fromSubtype, dc.fromSubtype)
					&& sameOrBothNull(toSubtype, dc.toSubtype);
				}
			}
		return retVal;
		}

	/**
	 * Subtypes are left out of the hash, which stays consistent with equals because equal pairs
	 * always have equal types.
	 */
	public int hashCode()
		{
		return fromType.hashCode() + toType.hashCode();
		}
	}
