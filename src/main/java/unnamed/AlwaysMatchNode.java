/*
 * A node that accepts every input string and leaves enablement and labelling to its superclasses.
 */
package unnamed;

public class AlwaysMatchNode extends BooleanNode
	{
	public boolean accepts(String input)
		{
		return true;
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
