/*
 * Animation whose xlink:href is not a '#' reference. resolve returns that href string unchanged.
 */
package unnamed;

import org.w3c.dom.Element;

public class ValueAnimation extends AnimationElement {
    private String value;
    
    public ValueAnimation(Element animationElement,
			  ConverterBase converter,
			  String href) {
	super(animationElement, converter);
	
	this.value = href;
    }
    
    
    public Object resolve() {
	return value;
    }
    
}
