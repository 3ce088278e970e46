package unnamed;

/**
 * Four distinct point kinds, compared by identity.
 */
public class PointKind
	{
	/**
	 * The private constructor limits the kinds to the four constants, so comparison by identity
	 * holds.
	 */
	private PointKind()
		{
		}
	public final static PointKind FIRST_KIND = new PointKind();
	public final static PointKind SECOND_KIND = new PointKind();
	public final static PointKind THIRD_KIND = new PointKind();
	public final static PointKind FOURTH_KIND = new PointKind();
	}
