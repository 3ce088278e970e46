/*
 * Accepts input that begins with its single character. While enabled it labels itself with that
 * character, and otherwise with null.
 */
package unnamed;

/**
 * Matches input that starts with its character.
 */
public class CharNode extends Filter
	{
	private char ch;

	public CharNode(char ch)
		{
		this.ch = ch;
		}

	public boolean accepts(String input)
		{
		return input.startsWith(String.valueOf(ch));
		}

	public boolean isEnabled()
		{
		return super.isEnabled();
		}

	public String getLabel()
		{
		return isEnabled() ? String.valueOf(ch) : null;
		}
	}
