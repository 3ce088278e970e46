/*
 * Mutable rendering settings with fixed defaults: system name "System", font size 12, percentage
 * 0, every flag false and label null. Setting strict or verbose to true also turns trace on, and
 * percentage accepts only tens from 0 to 100.
 */
package unnamed;

public class RenderOptions {

  private String systemName;
  private int fontSize;
  private int percentage; // 0 - 100
  private boolean showBorder;
  private boolean strict;
  private boolean verbose;
  private boolean active;
  private boolean compact;
  private boolean debug;
  private boolean trace;

  private boolean sorted;
  private boolean indented;
  private boolean closed;
  private boolean quoted;
  private boolean padded;
  private boolean dense;
  private boolean wrapped;
  private boolean hidden;
  private String label;

  public RenderOptions() {
		// The setters run in order, so setTrace(false) runs after setStrict and setVerbose. If
		// either of those defaulted to true, the trace it turned on would be switched off again.
		setSystemName( "System" );
    setFontSize( 12 );
    setPercentage( 0 );
    setShowBorder( false );
    setStrict( false );
    setVerbose( false );
    setActive( false );
    setCompact( false );
    setDebug( false );
    setTrace( false );

    setSorted( false );
    setIndented( false );
    setClosed( false );
    setQuoted( false );
    setPadded( false );
    setDense( false );
    setWrapped( false );
    setHidden( false );
    setLabel( null );
  }

  public void	setSystemName( String name ) {
		// Null falls back to the default "System" instead of being stored.
		if ( name != null ) {
      systemName = name;
    } else {
      systemName = "System";
    }
  }

	public void setFontSize( int i )
	{
    fontSize = i;
  }

	public void setPercentage( int i )
	{
		// Only multiples of ten from 0 to 100 pass. For example, 25 or 110 throws
		// IllegalArgumentException and leaves the old value.
		switch ( i ) {
			case 0:
			case 10:
			case 20:
			case 30:
			case 40:
			case 50:
			case 60:
			case 70:
			case 80:
			case 90:
			case 100:
				percentage = i;
				break;
			default:
				throw new IllegalArgumentException( i + " is not valid." );
		}
  }

	public void setShowBorder( boolean b )
	{
    showBorder = b;
  }

	public void setStrict( boolean b )
	{
    strict = b;

		// Only turning strict on touches trace; turning it off leaves trace as it was.
		if ( b ) {
      setTrace( true );
    }
  }

	public void setVerbose( boolean b )
	{
    verbose = b;

		// Same rule as setStrict: true forces trace on, false leaves it alone.
		if ( b ) {
      setTrace( true );
    }
  }

	public void setActive( boolean b )
	{
    active = b;
  }

	public void setCompact( boolean b )
	{
    compact = b;
  }

	public void setDebug( boolean b )
	{
    debug = b;
  }

	public void setTrace( boolean b )
	{
    trace = b;
  }

	public void setSorted( boolean b )
	{
    sorted = b;
  }

	public void setIndented( boolean b )
	{
    indented = b;
  }

	public void setClosed( boolean b )
	{
    closed = b;
  }

	public void setQuoted( boolean b )
	{
    quoted = b;
  }

	public void setPadded( boolean b )
	{
    padded = b;
  }

	public void setDense( boolean b )
	{
    dense = b;
  }

	public void setWrapped( boolean b )
	{
    wrapped = b;
  }

	public void setHidden( boolean b )
	{
    hidden = b;
  }

	public void setLabel( String s )
	{
    label = s;
  }

}
