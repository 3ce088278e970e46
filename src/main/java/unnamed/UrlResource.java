/*
 * A TimingNode holding a URL plus inline and enabled flags that both start false. The URL can be
 * set only to a non-null value.
 */
package unnamed;

public class UrlResource extends TimingNode {

  // fields

  private String url;
  private boolean inline;
  private boolean enabled;

  // constructor(s)

  public UrlResource() {
    setInline( false );
    setEnabled( false );
  }

  public UrlResource( String url ) {
    // Runs the no-argument constructor first, so both flags are false before the URL is set. A
    // null URL still throws.
    this();
    setUrl( url );
  }

  // public methods

  public String getUrl() {
    return url;
  }

  public void setUrl( String str ) {
    if ( str != null ) {
      url = str;
    } else {
      // Null is rejected, so the field stays null only when the no-argument constructor was used.
      throw new NullPointerException( "url may not be null. (1)" );
    }
  }

  public boolean isInline() {
    return inline;
  }

  public void setInline( boolean b ) {
    inline = b;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled( boolean b ) {
    enabled = b;
  }

}
