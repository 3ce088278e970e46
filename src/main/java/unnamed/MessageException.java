package unnamed;

/**
 * Runtime exception carrying a message string.
 */
public class MessageException extends RuntimeException
	{
	/**
	 * The message goes into the public field, not into the superclass, so getMessage returns null.
	 */
	public MessageException(String message)
		{
		this.message = message;
		}

	public String getDetail()
		{
		return message;
		}

	public String message;
	}
