/*
 * Holds a polyline or polygon as an array of points plus parallel integer x and y arrays, with
 * colours, flags and opacities set through the inherited setters; setPoints is the only place that
 * fills all three arrays, so they keep the same length.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

public class PolyShape extends StyledShape
{
	private Point[] points;
	private int[] xCoords;
	private int[] yCoords;

	public PolyShape()
	{
		super();
	}

	public PolyShape( Point[] polypoints, int x, int y, Color fill, Color stroke, boolean visible, boolean transformed, float strokeOpacity, float fillOpacity, float opacity )
	{
		super();

		setPoints( polypoints );
		setStartX( x );
		setStartY( y );
		setStrokeColor( stroke );
		setFillColor( fill );
		setEnabled( visible );
		setTransformed( transformed );
		// The three opacities go from 0..1 to 0..255.
		setStrokeOpacity( toAlpha( strokeOpacity ) );
		setFillOpacity( toAlpha( fillOpacity ) );
		setOpacity( toAlpha( opacity ) );

		validatePaint( "Polyline/Polygon" );
	}

	public Point[] getPoints()
	{
		return points;
	}

	public void setPoints( Point[] polypoints )
	{
		// Null or empty input is rejected before any field changes, so a failed call keeps the old
		// points.
		if( polypoints == null || polypoints.length == 0 )
		{
			throw new IllegalArgumentException( "Must contain at least one point. (25)" );
		}

		// The array itself is kept, not a copy, and getPoints hands back that same array.
		this.points = polypoints;

		xCoords = new int[ polypoints.length ];
		yCoords = new int[ polypoints.length ];

		for( int i = 0; i < polypoints.length; i++ )
		{
			xCoords[ i ] = ( int ) polypoints[ i ].getX();
			yCoords[ i ] = ( int ) polypoints[ i ].getY();
		}
	}

	public int[] getXCoords()
	{
		return xCoords;
	}

	public int[] getYCoords()
	{
		return yCoords;
	}
}
