/*
 * Holds a URL string on a TimingNode. A null URL is rejected, though the no-argument constructor
 * leaves it unset.
 */
package unnamed;

public class UrlReference extends TimingNode {

  // fields

  private String url;

  // consturctor(s)

  public UrlReference() {
  }

  public UrlReference( String url ) {
    // Goes through setUrl, so passing null here throws too.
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
      throw new NullPointerException( "url may not be null. (11)" );
    }
  }

}
