/*
 * Compares the trigger lists of behaviors, chosen by the inherited code. Code 65 reads a
 * Behavior's triggers, code 67 reads a TimedBehavior's end triggers, and any other code counts
 * none. equals compares the counts, then the elements pairwise in order; eventToCode maps event
 * types to numbers.
 */
package unnamed;

import java.util.Iterator;

public class EventKey extends ElementRef2 { 

	public EventKey(Object target, int kind) {
		super(target, kind);
	}

	public int getCount() {
		switch (code) {
			case 65 :
				return ((Behavior) element).triggerCount();
			case 67 :
				return ((TimedBehavior) element).endTriggerCount();
			default :
				return 0;
		}
	}

	public Iterator iterator() {
		switch (code) {
			case 65 :
				return ((Behavior) element).triggerIterator();
			case 67 :
				return ((TimedBehavior) element).endTriggerIterator();
			default :
				return null;
		}
	}

	/**
	 * TIME maps to 0 and CUSTOM to -1; any unlisted EventType throws a RuntimeException.
	 */
	public int eventToCode(EventType event) {
		int result;
		if (event == EventType.FOCUS_IN) {
			result = 103;
		} else if (event == EventType.FOCUS_OUT) {
			result = 104;
		} else if (event == EventType.ACTIVATE) {
			result = 105;
		} else if (event == EventType.REPEAT) {
			result = 102;
		} else if (event == EventType.BEGIN) {
			result = 100;
		} else if (event == EventType.END) {
			result = 101;
		} else if (event == EventType.TIME) {
			result = 0;
		} else if (event == EventType.CUSTOM) {
			result = -1;
		} else if (event == EventType.ACCESS_KEY) {
			result = 106;
		} else {
			throw new RuntimeException("unknown event: " + event);
		}
		return result;
	}
					
	public boolean equals(Object obj) {
		if (obj instanceof EventKey) {
			EventKey other = (EventKey) obj;
			return getCount() == other.getCount()
					&& sameElements(iterator(), other.iterator());
		} else {
			return false;
		}
	}

	/**
	 * Stops at the shorter iterator, so it checks only the common prefix; equals checks the counts
	 * first, so whole lists get compared.
	 */
	public boolean sameElements(Iterator iterator, Iterator other) {
		while (iterator.hasNext() && other.hasNext()) {
			Object nextvalue1 = iterator.next();
			Object nextvalue2 = other.next();
			if (!nextvalue1.equals(nextvalue2)) {
				return false;
			}
		}
		return true;
	}
}
