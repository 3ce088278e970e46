package unnamed;

/**
 * Runtime exception carrying an integer code.
 */
public class CodeException extends RuntimeException
	{
	/**
	 * The superclass message stays null; only the public field holds the code.
	 */
	public CodeException(int code)
		{
		this.code = code;
		}

	public int code;
	}
