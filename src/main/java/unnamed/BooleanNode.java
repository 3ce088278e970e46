package unnamed;

/**
 * Base node that carries a flag which can be checked externally.
 */
public abstract class BooleanNode extends Filter
	{
	/**
	 * The flag is never set here, so it stays false.
	 */
	private boolean flag;

	public boolean isFlagged()
		{
		return flag;
		}
	}
