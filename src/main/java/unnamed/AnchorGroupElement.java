/*
 * Anchor element that also applies its parsed transform list, but only when filtering left the
 * list at its original size; any failure is reported rather than thrown.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class AnchorGroupElement extends AnchorElement {

	public AnchorGroupElement(Element element, ConverterBase converter) {
		super(element, converter);
		try {
			List transforms = ClockParser.parseTransforms(element);
			if (transforms != null) {
				int cnt = transforms.size();
				filterUnsupported(transforms);
				if (transforms.size() == cnt) {
					applyTransforms(transforms);
				}
			}
		} catch (Exception ac) {
			reportError(ac);
		}

	}

}
