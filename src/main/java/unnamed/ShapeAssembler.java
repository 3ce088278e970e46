/*
 * Builds a ShapeGroup from PolyShape paths by taking the closed shape with the highest area value
 * as an outer contour and joining shapes of the opposite winding into it as holes. build sorts the
 * input first: open or zero-area shapes, and shapes that wind the same way as the contour, go to
 * leftovers. The holes are grouped by SubpathGrouper, and mergeSubpath bridges each group into the
 * running contour; a group with no bridge is built as its own filled shape. The result then gets
 * the merged outline with stroke only, every source shape with fill only, and finally the
 * leftovers.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

public class ShapeAssembler
{
	/**
	 * The constructor stores the caller's vector itself here, and build removes elements from it,
	 * so the caller's paths vector changes too.
	 */
	private Vector shapes = new Vector();
	private int bestScore = 0;
	private int bestIndex = -1;
	private boolean clockwise = false;
	private Vector leftovers = new Vector();
	private ShapeGroup result = new ShapeGroup();
	private boolean visible = true;
	private boolean transformed = true;
	private float strokeOpacity = 1F;
	private float fillOpacity = 1F;
	private float opacity = 1;
	/**
	 * This class never changes it, so every shape built here is placed at offset (0, 0).
	 */
	private Point offset = new Point( 0, 0 );
	private Color fillColor = null;
	private Color strokeColor = null;
	private ConverterBase owner;

	public ShapeAssembler( ConverterBase owner, Vector paths, Color fillColor, Color strokeColor, boolean visible, boolean transformed, float strokeOpacity, float fillOpacity, float opacity )
	{
		this.shapes = paths;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.visible = visible;
		this.transformed = transformed;
		this.strokeOpacity = strokeOpacity;
		this.fillOpacity = fillOpacity;
		this.opacity = opacity;
		this.owner = owner;
	}

	public ShapeGroup build()
	{
		Subpath origSubpath;
		Subpath currentSubpath;
		Subpath[] groups;
		Point[] points;
		Vector polyPoints;
		Vector groupPoints;
		Vector mergedPoints;
		Vector sourceShapes = new Vector();
		ShapeFactory factory;
		PathData newData;
		boolean bridged;
		int score;

		for( int i = 0; i < shapes.size(); i++ )
		{
			Point[] polypoints = ( ( PolyShape ) shapes.elementAt( i ) ).getPoints();

			// A shape counts as closed when its first and last points are equal. bestScore starts
			// at 0 and the test is >=, so among equal area values the later shape wins.
			if( polypoints[ 0 ].equals( polypoints[ polypoints.length - 1 ] ) &&
				PathGeometry.area( ( ( PolyShape ) shapes.elementAt( i ) ).getPoints() ) != 0 )
			{
				score = PathGeometry.area( ( ( PolyShape ) shapes.elementAt( i ) ).getPoints() );

				if( score >= bestScore )
				{
					bestScore = score;
					bestIndex = i;
				} // endif
			} // endif
			else
			{
				leftovers.addElement( shapes.elementAt( i ) );
				shapes.removeElementAt( i );
				// Stepping i back makes the loop look again at the element that slid into the
				// removed slot.
				i--;
			} // endif - endelse if
		} // end of for

		if( shapes.size() > 0 )
		{
			if( PathGeometry.isClockwise( ( ( PolyShape ) shapes.elementAt( bestIndex ) ).getPoints() ) )
			{
				clockwise = true;
			} // endif

			origSubpath = new Subpath(
				( ( PolyShape ) shapes.elementAt( bestIndex ) ).getPoints() );

			sourceShapes.addElement( shapes.elementAt( bestIndex ) );
			shapes.removeElementAt( bestIndex );

			for( int i = 0; i < shapes.size(); i++ )
			{
				/* Same winding as the outer contour: not a hole, moved to the leftovers */
				for( boolean shapeClockwise = PathGeometry.isClockwise( ( ( PolyShape ) shapes.elementAt( i ) ).getPoints() ); shapeClockwise == clockwise;
					shapeClockwise = PathGeometry.isClockwise( ( ( PolyShape ) shapes.elementAt( i ) ).getPoints() ) )
				{
					leftovers.addElement( shapes.elementAt( i ) );
					shapes.removeElementAt( i );

					// After a removal the next shape slides into slot i, so the inner loop retests
					// that slot; once slot i is past the end it stops before elementAt goes out of
					// range.
					if( i >= shapes.size() )
					{
						break;
					}
				} // end for
			} // end for

			currentSubpath = origSubpath;
			polyPoints = currentSubpath.getPoints();

			if( shapes.size() > 0 )
			{
				Subpath[] rootSubpaths;

				rootSubpaths = new Subpath[ shapes.size() ];

				for( int i = 0; i < shapes.size(); i++ )
				{
					rootSubpaths[ i ] = new Subpath(
						( ( PolyShape ) shapes.elementAt( i ) ).getPoints() );
					sourceShapes.addElement( shapes.elementAt( i ) );
				} // end for

				SubpathGrouper grouper = new SubpathGrouper( rootSubpaths );

				groups = grouper.group();

				for( int i = 0; i < groups.length; i++ )
				{
					mergedPoints = new Vector();
					// Each group is merged into the contour produced by the previous group, so the
					// holes build up in one outline in group order.
					bridged = mergeSubpath( groups[ i ], currentSubpath, mergedPoints );

					Vertex[] vertices = new Vertex[ mergedPoints.size() ];

					for( int k = 0; k < mergedPoints.size(); k++ )
					{
						vertices[ k ] = ( Vertex ) mergedPoints.elementAt( k );
					} // end for

					currentSubpath = new Subpath( vertices );
					polyPoints = currentSubpath.getPoints();

					// A group with no bridge stays out of the outline and is built as a separate
					// shape with the fill colour.
					if( !bridged )
					{
						groupPoints = groups[ i ].getPoints();
						points = new Point[ groupPoints.size() ];
						groupPoints.toArray( points );

						factory = new ShapeFactory( points,
							offset.x, offset.y, fillColor, strokeColor, visible, transformed, strokeOpacity, fillOpacity, opacity );

						if( owner.getSplitComplex() )
						{
							factory.setSplitComplex( true );
						} // endif

						result.addChild( factory.build() );
					} // endif
				} // end for
			} // endif

			Point[] resultPoints = new Point[ polyPoints.size() ];

			for( int i = 0; i < polyPoints.size(); i++ )
			{
				resultPoints[ i ] = ( Point ) polyPoints.elementAt( i );
			} // end for

			// The outline gets a null fill and only the stroke colour; the fill comes from the
			// source shapes added after it.
			factory = new ShapeFactory( resultPoints,
				offset.x, offset.y, null, strokeColor, visible, transformed, strokeOpacity, fillOpacity, opacity );

			if( owner.getSplitComplex() )
			{
				factory.setSplitComplex( true );
			} // endif

			try
			{
				newData = factory.build();

				if( newData != null )
				{
					result.addChild( newData );
				} // endif
			}
			catch( Exception e )
			{
				// Any failure while building the outline is reported as
				// IntersectingEdgesException, and the original exception is not kept.
				throw new IntersectingEdgesException();
			}
		} // endif

		// Source shapes lose their stroke and take the assembler's fill, so fill and outline are
		// drawn by separate children.
		for( int i = 0; i < sourceShapes.size(); i++ )
		{
			( ( PolyShape ) sourceShapes.elementAt( i ) ).setStrokeColor( null );
			( ( PolyShape ) sourceShapes.elementAt( i ) ).setFillColor( fillColor );

			result.addChild( ( PolyShape ) sourceShapes.elementAt( i ) );
		} // endfor

		for( int i = 0; i < leftovers.size(); i++ )
		{
			result.addChild( ( PolyShape ) leftovers.elementAt( i ) );
		} // end for

		return result;
	}

	private boolean mergeSubpath( Subpath group, Subpath contour, Vector mergedPoints )
	{
		Vector groupPoints = group.getPoints();
		Vector contourPoints = contour.getPoints();
		Vertex[] groupVertices = group.getVertices();
		Vertex[] contourVertices = contour.getVertices();

		// mergedPoints starts as a full copy of the contour, and it is left unchanged when no
		// bridge is found.
		for( int i = 0; i < contourPoints.size(); i++ )
		{
			mergedPoints.insertElementAt( contourPoints.get( i ), i );
		} // end for

		boolean bridged = false;

		for( int i = 0; i < contourVertices.length; i++ )
		{
		/* Add previous and next vertices for validation */
			Point prevPt = ( Point ) contourPoints.elementAt( ( contourVertices[ i ].getIndex() - 1 + contourPoints.size() - 1 ) % ( contourPoints.size() - 1 ) );
			Point nextPt = ( Point ) contourPoints.elementAt( ( contourVertices[ i ].getIndex() + 1 ) % ( contourPoints.size() - 1 ) );
			int insertAt = ( contourVertices[ i ].getIndex() + 1 ) % contourPoints.size();

			for( int j = 0; j < groupVertices.length; j++ )
			{
				// A bridge is tried first from the contour vertex to the group vertex, then the
				// other way using the group vertex's own neighbours; the first pair that passes
				// ends both loops.
				if( PathGeometry.isBridgeable( contourVertices[ i ], groupVertices[ j ], prevPt, nextPt ) &&
					PathGeometry.isValidBridge( contourPoints, contourVertices[ i ], groupVertices[ j ] ) )
				{
					bridged = true;
				}
				else
				{
					Point groupPrevPt = ( Point ) groupPoints.elementAt( ( groupVertices[ j ].getIndex() - 1 + groupPoints.size() - 1 ) % ( groupPoints.size() - 1 ) );
					Point groupNextPt = ( Point ) groupPoints.elementAt( ( groupVertices[ j ].getIndex() + 1 ) % ( groupPoints.size() - 1 ) );

					if( PathGeometry.isBridgeable( groupVertices[ j ], contourVertices[ i ], groupPrevPt, groupNextPt ) &&
						PathGeometry.isValidBridge( contourPoints, groupVertices[ j ], contourVertices[ i ] ) )
					{
						bridged = true;
					} // endif
				} // endelse - end else if

				/* Current bridge is valid */
				if( bridged )
				{
					mergedPoints.insertElementAt( contourVertices[ i ], insertAt );

					// Every point is inserted at the same slot, so the points end up in reverse
					// order ahead of the contour vertex inserted just before. For a group of 3
					// vertices with j at index 1, the indices read 1, 2, 0, 1 and are left as 1,
					// 0, 2, 1, followed by the contour vertex, so the outline leaves the contour,
					// circles the group and returns.
					for( int k = 0; k < ( groupVertices.length + 1 ); k++ )
					{
						mergedPoints.insertElementAt(
							groupPoints.elementAt(
								( groupVertices[ j ].getIndex() + k ) % groupVertices.length ),
							insertAt );
					} // endfor

					break;
				} // endif
			} // endfor

			if( bridged )
			{
				break;
			} // endif
		} // endfor

		return bridged;
	}
}
