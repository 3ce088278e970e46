package unnamed;

/**
 * The four kinds of event that a Timeline keeps items for, compared by identity.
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
	public final static PointKind FOCUS_IN = new PointKind();
	public final static PointKind FOCUS_OUT = new PointKind();
	public final static PointKind ACTIVATE = new PointKind();
	public final static PointKind IMPLICIT_ACTIVATE = new PointKind();
	}
