package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;

import org.w3c.dom.Element;

/**
 * Represents a begin rule triggered by the end of another element.
 *
 */
public class EndBegin extends BeginRule {
	public String referenceId = null;
	
	/**
	 * Same id extraction as ReferenceBegin, but the target must be an animation, checked by
	 * isValidEndTarget.
	 */
	public EndBegin(String begin, Element myItem, ConverterBase converter) {
		String referenceId = null;
		if (begin != null) {
			int indexOfDot = begin.indexOf(".");
			if (indexOfDot == -1)	// implicit ID
				referenceId = ((Element)myItem.getParentNode()).getAttribute("id");
			else
				referenceId = begin.substring(0, indexOfDot);
		}
		
		// On an invalid reference referenceId stays null after the error is reported.
		if (ReferenceChecker.isValidEndTarget(referenceId, converter)) {
			this.referenceId = referenceId;
		} else {
			
			String tagName = myItem.getTagName();
			String id = myItem.getAttribute("id");
			
			ErrorEvent err = new ErrorEvent("Invalid reference id: " + begin, "invalid_reference_id",
					new Object[] {begin, "begin", tagName, id, referenceId});
		 	
		 	converter.dispatchError(err);			
		}
	}

    /**
     * Retrieves the ID that should be matched for this begin rule.
     * @return  The target ID.
     */
    public String getReferenceId() {
        return referenceId;
    }
	
}
