/*
 * A Listenable output sink with methods to start and end a document, write an element described by
 * a ContentInfo, and write text.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public interface Generator extends Listenable {

  public void startDocument() throws IOException;
  public void endDocument() throws IOException;
  public void writeElement( ContentInfo info )
    throws IOException, StructureException, SizeLimitException,
           UnsupportedEncodingException;
  public void writeText( String txt );

}
