/*
 * Accepts only input that equals the stored string exactly, including case, and leaves enablement
 * and labelling to its superclasses.
 */
package unnamed;

public class TextNode extends BooleanNode
	{
	private String expected;

	public TextNode(String expected)
		{
		this.expected = expected;
		}

	public boolean accepts(String input)
		{
		return input.equals(expected);
		}

	public boolean isEnabled()
		{
		return super.isEnabled();
		}

	public String getLabel()
		{
		return super.getLabel();
		}
	}
