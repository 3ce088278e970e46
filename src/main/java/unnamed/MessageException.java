package unnamed;

/**
 * Runtime exception carrying a message string.
 */
public class MessageException extends RuntimeException
	{
	/**
	 * The message goes into the public field and into the superclass, so getMessage returns it too.
	 */
	public MessageException(String message)
		{
		super(message);
		this.message = message;
		}

	public String getDetail()
		{
		return message;
		}

	public String message;
	}
