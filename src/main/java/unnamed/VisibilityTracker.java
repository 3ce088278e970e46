/*
 * Records, per shape, the visibility parsed from its source element: TRUE for "visible", FALSE for
 * "hidden", and null otherwise. Later stages look it up by shape.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class VisibilityTracker{

private Map visibilities = new HashMap();

public VisibilityTracker(){
}

public Boolean getVisibility(PathData shape){
	return (Boolean) visibilities.get(shape);
}

public void recordVisibility(ShapeElement drawable, Boolean visible){
	if (drawable != null){
		PathData shape = drawable.getShape();
		// Drawables without a shape or an element are not recorded, so getVisibility returns null
		// for them, the same as for an unset visibility.
		if (shape != null && drawable.getElement() != null){
			visibilities.put(shape, visible);
		}
	}
}

public static Boolean parseVisibility(Element e){
	Boolean visible = null;
	if (e != null){
		// DOM getAttribute yields an empty string when the attribute is missing, so a missing
		// attribute gives null, as does any value other than the two matched.
		String visibilityString = e.getAttribute("visibility").trim();
		if (visibilityString.equals("hidden")){
			visible = Boolean.FALSE;
		}
		if (visibilityString.equals("visible")){
			visible = Boolean.TRUE;
		}
	}
	return visible;
}

}
