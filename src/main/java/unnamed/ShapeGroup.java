/*
 * Collects child PathData items in insertion order, with a closed flag that only close() sets and
 * a current-child marker; the group is itself a StyledShape, so it carries styling like any other
 * shape.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public class ShapeGroup extends StyledShape
{
	private Vector children = new Vector();
	private boolean closed;
	private int currentChild;

	public ShapeGroup()
	{
		super();
		setCurrentChild( -2 );
		this.closed = false;
	}

	public int getCurrentChild()
	{
		return currentChild;
	}

	public void setCurrentChild( int childId ) throws IllegalArgumentException
	{
		// Accepts any index from 0 up plus the markers -1, -2 and -3; any value of -4 or below
		// throws.
		if( childId < 0 && childId != -2 && childId != -1 && childId != -3 )
		{
			throw new IllegalArgumentException( "currentChild: " + childId + " is not valid. (5)" );
		}

		this.currentChild = childId;
	}

	public void addChild( PathData child )
	{
		children.add( child );
	}

	public PathData getChild( int index ) throws IndexOutOfBoundsException
	{
		try
		{
			return ( PathData ) children.get( index );
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			throw new IndexOutOfBoundsException( "index " + index + " is out of range. (7)" );
		}
	}

	public Iterator childIterator()
	{
		return children.iterator();
	}

	public int getChildCount()
	{
		return children.size();
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void close()
	{
		closed = true;
	}
}
