package unnamed;

/**
 * TimingElement to hold the text of a title or desc element.
 */
public class DescriptionElement extends TimingElement {
	
	/**
	 * @param parser the parser creating this element
	 * @param elementName the name of the element
	 * @param textData the text content of the element
	 */
	public DescriptionElement(SvgParser parser, String elementName, String textData) {
		// The element name, "title" or "desc", is used by SvgParser as the key of the document
		// variable.
		super(elementName);
		this.parser = parser;
		// The field is public because SvgParser reads it directly when it records the document
		// variable.
		this.text = textData;
	}
	
	/**
	 * Contains the text data that forms this element's content.
	 */
	public String text;
	
	/**
	 * Reference to the parser that created this element.
	 */
	private final SvgParser parser;
}
