package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Drives two passes over a model into one shared PmeData and AttributeRanges, then writes the
 * binary result.
 */
public class PmeWriter2 {

  // fields

  public OutputStream out;
  public AttributeRanges ranges;
  public PmeEncoder encoder;
  public BinaryEncoder writer;
  public PmeData data;

  // constructor(s)

  public PmeWriter2( OutputStream out ) {
    this.out = out;

    data = new PmeData();
    ranges = new AttributeRanges();
    encoder = new PmeEncoder( data, ranges );
    writer = new BinaryEncoder( data, ranges );

    // When the PMEDebugger system property names a Processor class, an instance is attached as a
    // listener; any failure is printed and construction still goes on.
    String cn = System.getProperty( "PMEDebugger" );
    if ( cn != null ) {
      Processor p;
      try {
        p = (Processor) Class.forName( cn ).newInstance();
        attachListener( p );
      } catch ( Exception x ) {
        x.printStackTrace();
      }
    }
  }

  // methods

  public void encode( XFormsModel m )
    throws IOException, OutOfRangeException, FileSizeException,
           UnsupportedEncodingException, Exception {
    // The encoder pass runs before the writer pass, and both share data and ranges; a null model
    // is ignored.
    if ( m != null ) {
      encoder.encode( m );
      writer.encode( m );
    }
  }

  /**
   * Writing happens only when a stream exists, but all state is reset either way so the object can
   * be used again.
   */
  public void finish() throws IOException {
    if ( out != null ) {
      writer.writeTo( out );
    }
    data.reset();
    ranges.reset();
    encoder.reset();
    writer.reset();
  }

  public void endDocument() throws IOException {
    writer.close();
  }

  /**
   * The text passed in is used as the writer's encoding.
   */
  public void writeText( String str ) {
    writer.setEncoding( str );
  }

  public void attachListener( Processor p ) {
    writer.setListener( p, true );
  }

  /**
   * The integer passed in is used as the writer's version.
   */
  public void writeInt( int i ) {
    writer.setVersion( i );
  }

  public Listenable getWriter() {
    return writer;
  }

}
