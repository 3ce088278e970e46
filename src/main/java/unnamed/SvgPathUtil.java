/*
 * Turns SVG path data text into calls on a PathCommandHandler, and flattens and measures java.awt
 * GeneralPath objects as integer point polylines. parsePath cuts the text at command letters and
 * passes each letter, with the text after it, to dispatchCommand, which routes it to one apply
 * method. Most apply methods read fixed-size number groups through PathPatterns.parseCoordinates,
 * while arcs are read from a StringBuffer by prefix readers that delete what they consume. On the
 * geometry side, flattenSubpaths yields one point array per subpath, flattenPoints joins them, and
 * totalLength and segmentLengths sum edge lengths over the result.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SvgPathUtil
{
	// accumulates lengths of polygonal segments in a path
	private static double accumulateLengths( Point[] path, double[] lengths, int[] endPtIndices )
	{
		double accumLength = 0;
		int index = 0;

		for( int i = 0; i < path.length - 1; i++)
		{
			// Moves index to the first subpath whose end index is not below i. endPtIndices holds
			// running end positions, so subpaths of 3 and 2 points give {3, 5}.
			for( ; index < endPtIndices.length - 1 && i > endPtIndices[ index ]; index++ );

			// An edge is measured only when its far point does not start the next subpath. In the
			// {3, 5} case, i = 2 gives i + 1 = 3 and is skipped, so the jump between subpaths adds
			// nothing and lengths[2] stays 0.
			if( i + 1 != endPtIndices[ index ] )
			{

				lengths[ i ] = accumLength + distance( path[ i ].getX(), path[ i ].getY(), path[ i + 1 ].getX(), path[ i + 1 ].getY() );
				accumLength = lengths[ i ];
			}
		}

		// The running total after the last measured edge, or 0 for fewer than two points.
		return accumLength;
	}

	private static double distance( double x1, double y1, double x2, double y2 )
	{
		return Math.sqrt( Math.pow( x1 - x2, 2 ) + Math.pow( y1 - y2, 2 ) );
	}

	private static String pointsToString( Point[] points )
	{
		String pointStr = "";

		for( int i = 0; i < points.length; i++ )
		{
			// Point.getX returns a double, so points (0,0) and (240,160) print as
			// "0.0,0.0;240.0,160.0".
			pointStr += points[ i ].getX() + "," + points[ i ].getY() + ";";
		}

		// Drops the ';' after the last pair; with no points nothing was added and nothing is
		// removed.
		if( !pointStr.equals( "" ) )
		{
			pointStr = pointStr.substring( 0, pointStr.length() - 1 );
		}

		return pointStr;
	}

	public static String toPathString( java.awt.geom.GeneralPath p, double flatness ) throws AttributeException
	{
		return pointsToString( flattenPoints( p, flatness ) );
	}

	public static Point[] flattenPoints( java.awt.geom.GeneralPath p, double flatness )
	{
		Point[][] shape = flattenSubpaths( p, flatness );
		Point[] polygon;
		int[] endPtIndices;
		int offset;
		int size = 0;

		endPtIndices = new int[ shape.length ];
		for( int k = 0; k < shape.length; k++ )
		{
			size += shape[ k ].length;
			// Subpaths of 3 and 2 points give {3, 5}, and the joined array holds 5 points.
			endPtIndices[ k ] = size;
		}

		polygon = new Point[ size ];
		for( int k = 0; k < shape.length ; k++ )
		{
			Point[] subPath = shape[ k ].clone();

			// Each subpath starts where the previous one ended, so the second in that example
			// fills positions 3 and 4; a path with no drawn subpath gives an empty array.
			offset = k == 0 ? 0 : endPtIndices[ k - 1 ];
			System.arraycopy( subPath, 0, polygon, offset, subPath.length );
		}

		return polygon;
	}

	public static void parsePath( String pathStr, String attName, PathCommandHandler handler ) throws AttributeException
	{
		final String COMMAND_LETTERS = "MmLlCcZzSsHhVvQqTtAa";
		StringTokenizer st;

		char ch;
		String token;
		String arguments;
		boolean hasPayload;

		try
		{
			// A null string raises NullPointerException, which the ParseException handler below
			// does not catch, so it reaches the caller unchanged.
			if( pathStr == null )
			{
				throw new NullPointerException( "pathStr is null" );
			}

			// With returnDelims set, each command letter comes back as its own token, and the text
			// between letters comes back as another: "M10 20L30 40" yields M, "10 20", L, "30 40".
			st = new StringTokenizer( pathStr, COMMAND_LETTERS, true );
			// start runs once the tokenizer exists, and end runs only after every token is
			// handled, so a failed parse leaves the handler started but not ended.
			handler.start();

			while( st.hasMoreTokens() )
			{
				token = st.nextToken().trim();

				switch( token.length() )
				{
					// Any one-character token is taken as a command; a lone digit, such as the 5
					// in "5M0 0", reaches dispatchCommand's default branch and ends as an
					// AttributeException.
					case 1:
					{
						ch = token.charAt( 0 );
						arguments = "";
						hasPayload = takesArgument( ch );

						// Commands that take numbers consume the next token as their arguments;
						// after 'z'/'Z' the next token is left to the loop, as it may be a command.
						if( hasPayload && st.hasMoreTokens() )
						{
							arguments = st.nextToken();
						}

						dispatchCommand( handler, ch, arguments );
						break;
					}
					// A whitespace-only token, such as the space in "Z M" once Z has taken no
					// arguments, trims to nothing and is skipped.
					case 0:
					{
						continue;
					}
					// Longer text here means numbers with no command in front of them, as at the
					// start of "10 20 M0 0", so the string is rejected.
					default:
					{
						throw new AttributeException( "bad path command sequencing", attName, pathStr );
					}
				}
			}

			handler.end();
		}
		catch( ParseException pe )
		{
			// Each ParseException from the apply methods and number readers becomes one
			// AttributeException carrying the attribute name and the whole path string.
			throw new AttributeException( "Bad path command or parameters", attName, pathStr );
		}
	}

	private static boolean takesArgument( char c )
	{
		return ( Character.toLowerCase( c ) != 'z' );
	}

	/**
	 * Upper-case letters are absolute in SVG, so the branches below send upper case to the plain
	 * handler methods and lower case to the *Relative ones.
	 */
	private static void dispatchCommand( PathCommandHandler handler, char c, String data ) throws ParseException
	{
		char lower = Character.toLowerCase( c );
		boolean absolute = ( c != lower );
		String tokens = data.trim();

		switch( lower )
		{
			case 'm':
			{
				applyMoveTo( handler, absolute, tokens );
				break;
			}

			case 'l':
			{
				applyLineTo( handler, absolute, tokens );
				break;
			}

			case 'c':
			{
				applyCurveTo( handler, absolute, tokens );
				break;
			}

			case 's':
			{
				applySmoothCurve( handler, absolute, tokens );
				break;
			}

			case 'h':
			{
				applyHorizontalLine( handler, absolute, tokens );
				break;
			}

			case 'v':
			{
				applyVerticalLine( handler, absolute, tokens );
				break;
			}

			case 'q':
			{
				applyQuadTo( handler, absolute, tokens );
				break;
			}

			case 't':
			{
				applySmoothQuadTo( handler, absolute, tokens );
				break;
			}

			case 'a':
			{
				applyArc( handler, absolute, tokens );
				break;
			}

			case 'z':
			{
				closePath( handler );
				break;
			}

			default:
			{
				// Parsing stops here, and parsePath turns this exception into an
				// AttributeException.
				throw new ParseException( "Unrecognized path command: '" + c + "'", 0 );
			}
		}
	}
	private static void applyMoveTo( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float x;
		float y;

		boolean first = true;
		final int FLOAT_PAIR = 2;

		float[][] points = PathPatterns.parseCoordinates( FLOAT_PAIR, value );

		for( int k = 0; k < points.length; k++ )
		{
			x = points[ k ][ 0 ];
			y = points[ k ][ 1 ];

			if( absolute )
			{
				// As in SVG, only the first pair moves and each later pair draws a line, so "M0 0
				// 10 0 10 10" gives one moveTo and two lineTo calls.
				if( first )
				{
					handler.moveTo( x, y );
					first = false;
				}
				else
				{
					handler.lineTo( x, y );
				}
			}
			else
			{
				if( first )
				{
					handler.moveToRelative( x, y );
					first = false;
				}
				else
				{
					handler.lineToRelative( x, y );
				}
			}
		}
	}

	private static void applyLineTo( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float x;
		float y;

		final int FLOAT_PAIR = 2;
		float[][] points = PathPatterns.parseCoordinates( FLOAT_PAIR, value);

		for( int k = 0; k < points.length; k++ )
		{
			x = points[ k ][ 0 ];
			y = points[ k ][ 1 ];

			if( absolute )
			{
				handler.lineTo( x, y );
			}
			else
			{
				handler.lineToRelative( x, y );
			}
		}
	}

	private static void applyCurveTo( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float control1X;
		float control1Y;
		float control2X;
		float control2Y;
		float toX;
		float toY;

		final int FLOAT_SIX = 6;

		// Each row holds six numbers in SVG order: first control point, second control point, end
		// point.
		float[][] params = PathPatterns.parseCoordinates( FLOAT_SIX, value );

		for( int k = 0; k < params.length; k++ )
		{
			control1X = params[ k ][ 0 ];
			control1Y = params[ k ][ 1 ];
			control2X = params[ k ][ 2 ];
			control2Y = params[ k ][ 3 ];
			toX = params[ k ][ 4 ];
			toY = params[ k ][ 5 ];

			if( absolute )
			{
				handler.cubicTo( control1X, control1Y, control2X, control2Y, toX, toY );
			}
			else
			{
				handler.cubicToRelative( control1X, control1Y, control2X, control2Y, toX, toY );
			}
		}
	}

	private static void applySmoothCurve( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float control2X;
		float control2Y;
		float toX;
		float toY;

		final int FLOAT_QUAD = 4;
		// Rows of four give the second control point and then the end point; no first control
		// point is read here.
		float[][] params = PathPatterns.parseCoordinates( FLOAT_QUAD, value );

		for( int k = 0; k < params.length; k++ )
		{
			control2X = params[ k ][ 0 ];
			control2Y = params[ k ][ 1 ];
			toX = params[ k ][ 2 ];
			toY = params[ k ][ 3 ];

			if( absolute )
			{
				handler.smoothCubicTo( control2X, control2Y, toX, toY );
			}
			else
			{
				handler.smoothCubicToRelative( control2X, control2Y, toX, toY );
			}
		}
	}

	private static void applyHorizontalLine( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float x;

		final int FLOAT_SINGLE = 1;
		// One number per row, so "h10 20" makes two horizontalLineTo calls.
		float[][] params = PathPatterns.parseCoordinates( FLOAT_SINGLE, value );

		for( int k = 0; k < params.length; k++ )
		{
			x = params[ k ][ 0 ];

			if( absolute )
			{
				handler.horizontalLineTo( x );
			}
			else
			{
				handler.horizontalLineToRelative( x );
			}
		}
	}

	private static void applyVerticalLine( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float y;

		final int FLOAT_SINGLE = 1;
		float[][] params = PathPatterns.parseCoordinates( FLOAT_SINGLE, value );

		for( int k = 0; k < params.length; k++ )
		{
			y = params[ k ][ 0 ];

			if( absolute )
			{
				handler.verticalLineTo( y );
			}
			else
			{
				handler.verticalLineToRelative( y );
			}
		}
	}

	private static void applyQuadTo( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float controlX;
		float controlY;
		float toX;
		float toY;

		final int FLOAT_QUAD = 4;

		float[][] params = PathPatterns.parseCoordinates( FLOAT_QUAD, value );

		for( int k = 0; k < params.length; k++ )
		{
			controlX = params[ k ][ 0 ];
			controlY = params[ k ][ 1 ];
			toX = params[ k ][ 2 ];
			toY = params[ k ][ 3 ];

			if( absolute )
			{
				handler.quadTo( controlX, controlY, toX, toY );
			}
			else
			{
				handler.quadToRelative( controlX, controlY, toX, toY );
			}
		}
	}

	private static void applySmoothQuadTo( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		float toX;
		float toY;

		final int FLOAT_PAIR = 2;

		// Rows of two hold the end point only.
		float[][] params = PathPatterns.parseCoordinates( FLOAT_PAIR, value );

		for( int k = 0; k < params.length; k++ )
		{
			toX = params[ k ][ 0 ];
			toY = params[ k ][ 1 ];

			if( absolute )
			{
				handler.smoothQuadTo( toX, toY );
			}
			else
			{
				handler.smoothQuadToRelative( toX, toY );
			}
		}
	}

	private static void applyArc( PathCommandHandler handler, boolean absolute, String value ) throws ParseException
	{
		StringBuffer buffer;

		float radius1;
		float radius2;
		float rotation;
		boolean large;
		boolean sweep;
		float toX;
		float toY;

		// The buffer is consumed from the front, seven values per arc, until it is empty, so text
		// that does not form a whole arc throws from the reader that runs out.
		buffer = new StringBuffer( value );

		while( buffer.length() > 0 )
		{
			radius1 = parseUnsignedNumber( buffer );
			skipOptionalSeparator( buffer );
			radius2 = parseUnsignedNumber( buffer );
			skipOptionalSeparator( buffer );
			rotation = parseNumber( buffer );
			skipOptionalSeparator( buffer );
			// A flag is exactly one character, so both flags may be packed together: in "10 10 0
			// 01 50 50" the "01" gives large = false and sweep = true.
			large = parseArcFlag( buffer );
			skipOptionalSeparator( buffer );
			sweep = parseArcFlag( buffer );
			skipOptionalSeparator( buffer );
			toX = parseNumber( buffer );
			skipOptionalSeparator( buffer );
			toY = parseNumber( buffer );
			// Skipping the separator after toY lets a trailing space end the loop with an empty
			// buffer.
			skipOptionalSeparator( buffer );

			if( absolute )
			{
				handler.arcTo( radius1, radius2, rotation, large, sweep, toX, toY );
			}
			else
			{
				handler.arcToRelative( radius1, radius2, rotation, large, sweep, toX, toY );
			}
		}
	}

	public static boolean parseArcFlag( StringBuffer buffer ) throws ParseException
	{
		char ch;

		ch = buffer.charAt( 0 );

		// The character is removed only after it passes this test.
		if( ch != '0' && ch != '1' )
		{
			throw new ParseException( "elliptical arc flag is missing", 0 );
		}

		buffer.delete( 0, 1 );

		return ( ch == '1' );
	}

	public static float parseNumber( StringBuffer buffer ) throws ParseException
	{
		return parseNumberToken( buffer, false );
	}

	public static float parseUnsignedNumber( StringBuffer buffer ) throws ParseException
	{
		return parseNumberToken( buffer, true );
	}

	private static float parseNumberToken( StringBuffer buffer, boolean unsigned ) throws ParseException
	{
		// Arc radii are read through parseUnsignedNumber and so take the unsigned pattern.
		final String BEGINS_WITH_NUMBER = unsigned ? PathPatterns.UNSIGNED_NUMBER : PathPatterns.SIGNED_NUMBER;

		try
		{
			CharSequence seq = matchPrefix( BEGINS_WITH_NUMBER, buffer );

			if ( seq == null )
			{
				throw new ParseException( "Does not begin with a number: " + buffer.toString(), 0 );
			}

			float value = Float.parseFloat( seq.toString() );
			// Only the matched prefix is removed, so the rest of the buffer, separators included,
			// stays for the next reader.
			buffer.delete( 0, seq.length() );
			return value;
		}
		catch( NumberFormatException nfe )
		{
			// A prefix the pattern accepts but Float.parseFloat rejects is reported as a
			// ParseException with the parser's message.
			throw new ParseException( nfe.getMessage(), 0 );
		}
	}

	public static void skipOptionalSeparator( StringBuffer buffer ) throws ParseException
	{
		skipSeparator( buffer, false );
	}

	public static void skipSeparator( StringBuffer buffer, boolean isRequired ) throws ParseException
	{
		// When no separator is at the front, nothing is removed, and the call throws only if
		// isRequired is set.
		CharSequence match = matchPrefix( PathPatterns.SEPARATOR, buffer );

		if( match == null )
		{
			if( isRequired )
			{
				throw new ParseException( "required comma/whitespace is missing!", 0 );
			}
		}
		else
		{
			buffer.delete( 0, match.length() );
		}
	}

	// returns the longest prefix of the buffer that still matches the pattern, or null
	private static CharSequence matchPrefix( String pattern, CharSequence buffer )
	{
		Pattern p = PathPatterns.compileCached( pattern );
		Matcher m = p.matcher( buffer );
		int end;

		// lookingAt may stop at a shorter match than the pattern allows, so the loop below tries
		// one more character at a time and keeps each length whose whole prefix still matches.
		if( m.lookingAt() )
		{
			end = m.group().length();

			while( end != buffer.length() )
			{
				m.reset( buffer.subSequence( 0, end + 1 ) );

				// Growth stops at the first length that fails, so a longer prefix that would match
				// again beyond it is never reached.
				if( m.matches() )
				{
					end++;
				}
				else
				{
					break;
				}
			}

			return buffer.subSequence( 0, end );
		}

		return null;
	}

	private static void closePath( PathCommandHandler handler ) throws ParseException
	{
		handler.closePath();
	}

	// cumulative path length after each segment of the path
	public static double[] segmentLengths( java.awt.geom.GeneralPath path, double flatness )
	{
		java.awt.geom.AffineTransform transform = new java.awt.geom.AffineTransform();
		java.awt.geom.PathIterator iterator = path.getPathIterator( transform );
		java.awt.geom.GeneralPath segmentPath;

		// The walk starts at (0,0), and each segment is measured from where the previous one
		// ended.
		java.awt.geom.Point2D lastPoint = new java.awt.geom.Point2D.Float( 0F, 0F );
		java.awt.geom.Point2D subpathStart = lastPoint;

		int type;

		double totalLength = 0;
		ArrayList list = new ArrayList();

		while( !iterator.isDone() )
		{
			float[] coord = new float[6];
			type = iterator.currentSegment( coord );
			segmentPath = new java.awt.geom.GeneralPath();
			// Each segment gets its own small path starting at lastPoint, so totalLength measures
			// this piece alone.
			segmentPath.moveTo( (float) lastPoint.getX(), (float) lastPoint.getY() );

			switch( type )
			{
				case java.awt.geom.PathIterator.SEG_MOVETO:
				{
					// A move measures 0: its small path draws nothing, and flattenSubpaths keeps
					// no subpath that was never drawn.
					segmentPath.moveTo( coord[ 0 ], coord[ 1 ] );
					lastPoint = new java.awt.geom.Point2D.Float( coord[ 0 ], coord[ 1 ] );
					subpathStart = lastPoint;
					break;
				}
				case java.awt.geom.PathIterator.SEG_LINETO:
				{
					segmentPath.lineTo( coord[ 0 ], coord[ 1 ] );
					lastPoint = new java.awt.geom.Point2D.Float( coord[ 0 ], coord[ 1 ] );
					break;
				}
				case java.awt.geom.PathIterator.SEG_QUADTO:
				{
					segmentPath.quadTo( coord[ 0 ], coord[ 1 ], coord[ 2 ], coord[ 3 ] );
					lastPoint = new java.awt.geom.Point2D.Float( coord[ 2 ], coord[ 3 ] );
					break;
				}
				case java.awt.geom.PathIterator.SEG_CUBICTO:
				{
					segmentPath.curveTo( coord[ 0 ], coord[ 1 ], coord[ 2 ], coord[ 3 ], coord[ 4 ], coord[ 5 ] );
					lastPoint = new java.awt.geom.Point2D.Float( coord[ 4 ], coord[ 5 ] );
					break;
				}
				case java.awt.geom.PathIterator.SEG_CLOSE:
				{
					// The close line runs back to the subpath's start, where the next segment begins.
					segmentPath.lineTo( (float) subpathStart.getX(), (float) subpathStart.getY() );
					lastPoint = subpathStart;
					break;
				}
			}

			double length = totalLength( segmentPath, flatness );
			totalLength += length;
			// There is one running total per iterator segment, moves and closes included.
			list.add( new Double( totalLength ) );

			iterator.next();
		}

		double[] lengths = new double[ list.size() ];

		for( int k = 0; k < list.size(); k++ )
		{
			lengths[ k ] = ( ( Double ) list.get( k ) ).doubleValue();
		}

		return lengths;
	}

	/**
	 * Length of the flattened polyline. The rounding to integer points in flattenSubpaths makes
	 * this an approximation; the jump from one subpath to the next is not measured.
	 */
	public static double totalLength( java.awt.geom.GeneralPath path, double flatness )
	{
		// The path is flattened twice, once joined for the points and once split to find each
		// subpath's end; both calls use the same path and flatness, so they agree.
		Point[] points = flattenPoints( path, flatness );
		double[] lengths = new double[ points.length ];
		// the running end index of each subpath, as in flattenPoints
		Point[][] shape = flattenSubpaths( path, flatness );
		int[] indices = new int[ shape.length ];
		for( int k = 0; k < shape.length; k++ )
		{
			indices[ k ] = ( k == 0 ? 0 : indices[ k - 1 ] ) + shape[ k ].length;
		}

		return accumulateLengths( points, lengths, indices );
	}

	/**
	 * Flattens the path into its subpaths with a flatness of 1.
	 *
	 * @param p          The path to analyze and flatten into subpaths.
	 * @return           An array of subpaths (series of polypoints)
	*/
	public static Point[][] flattenSubpaths( java.awt.geom.GeneralPath p )
	{
		return flattenSubpaths( p, 1 );
	}

	public static Point[][] flattenSubpaths( java.awt.geom.GeneralPath p, double flatness )
	{
		java.awt.geom.AffineTransform transform = new java.awt.geom.AffineTransform();
		// FlatteningPathIterator replaces curves with lines within the flatness limit, so only
		// move, line and close segments reach the switch.
		java.awt.geom.PathIterator iterator = new java.awt.geom.FlatteningPathIterator( p.getPathIterator( transform ), flatness );

		float[] coord = new float[6];
		int type;

		Point lastPt = null;
		Point nextPt;
		// drawing is -1 before the first move, 0 right after a move, and 1 once a line follows
		// that move.
		int drawing = -1;

		Vector subpath = new Vector();
		Vector subpaths = new Vector();

		while( !iterator.isDone() )
		{
			type = iterator.currentSegment( coord );

			switch( type )
			{
				case java.awt.geom.PathIterator.SEG_MOVETO:
				{
					// A finished subpath is stored only if it drew a line, so a move followed
					// directly by another move leaves no trace.
					if( drawing != 0 && lastPt != null )
					{
						Point[] subPathArr = new Point[subpath.size()];
						subpath.copyInto( subPathArr );
						subpaths.addElement( subPathArr.clone() );
					}

					subpath.clear();
					// Coordinates are rounded to whole numbers: (2.5, 3.4) becomes (3, 3).
					lastPt = new Point( Math.round( coord[0] ), Math.round( coord[1] ) );
					subpath.addElement( lastPt );
					drawing = 0;
					break;
				}
				case java.awt.geom.PathIterator.SEG_LINETO:
				{
					// This always holds: before any move-to drawing is still -1, and after one
					// lastPt is set.
					if( drawing != 0 || lastPt != null )
					{
						nextPt = new Point( Math.round( coord[0] ), Math.round( coord[1] ) );
						subpath.addElement( nextPt );
						drawing = 1;
					}
					break;
				}
				case java.awt.geom.PathIterator.SEG_CLOSE:
				{
					if( drawing != 0 )
					{
						// lastPt is set only on a move, so a close repeats the first point: M0,0
						// L10,0 L10,10 Z gives (0,0), (10,0), (10,10), (0,0). A close right after
						// a move adds nothing.
						subpath.addElement( lastPt );
					}
					break;
				}
			}

			iterator.next();
		}

		// No later move stores the last subpath, so it is stored here under the same drawn-line
		// rule.
		if( !subpath.isEmpty() && drawing != 0 )
		{
			Point[] subPathArr = new Point[ subpath.size() ];
			subpath.copyInto( subPathArr );
			subpaths.addElement( subPathArr.clone() );
		}

		// convert from vector to array
		Point[][] subPathAllClosed = new Point[ subpaths.size() ][0];

		// copyInto replaces the empty rows with the stored arrays; a path with no drawn subpath
		// gives a zero-length result.
		subpaths.copyInto( subPathAllClosed );

		return subPathAllClosed;
	}

	public static GeneralPath createSamplePath()
	{
		// A move to (0,0) and one line to (240,160). With flatness 1, segmentLengths on it gives
		// {0, about 288.44}: the move adds nothing and the line adds the square root of 240² +
		// 160².
		return new GeneralPath( new Line2D.Float( 0, 0, 240, 160 ) );
	}
}
