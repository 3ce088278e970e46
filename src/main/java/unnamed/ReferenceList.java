/*
 * Pairs a key with a list of items; only the list can be read from outside.
 */
package unnamed;

import java.util.List;

public class ReferenceList {
    private String key = null;
    private List items = null;
    
    public ReferenceList(String key, List items) {
        this.key = key;
        this.items = items;
    }

    public List getItems() {
		return items;
	}
}
