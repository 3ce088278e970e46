package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * A timing node that holds child timing nodes.
 * 
 */
public abstract class TimingContainer extends TimingNode {
	private Vector children = new Vector();

	/**
	 * Also sets the child's parent, so a node moved to another container keeps only the latest
	 * parent.
	 */
	public void addChild(TimingNode child) {
		children.add(child);
		child.parent = this;
	}

	/**
	 * Returns the child element at the specified position.
	 * 
	 * @param index
	 *            index of the element to return.
	 * @throws IndexOutOfBoundsException
	 *             if the index is out of range.
	 **/
	public TimingNode getChild(int index) throws IndexOutOfBoundsException {
		// Vector may throw ArrayIndexOutOfBoundsException; it is rethrown as the declared type.
		try {
			return (TimingNode) children.get(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException("index " + index
					+ " is out of range. (35)");
		}
	}

	public Iterator getChildren() {
		return children.iterator();
	}

	public int getChildCount() {
		return children.size();
	}
}
