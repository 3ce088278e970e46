/*
 * Drives encoding of an XFormsModel into a binary stream. One PmeData and one AttributeRanges are
 * created here and shared by the PmeEncoder pass and the BinaryEncoder pass. encode runs the two
 * passes in that order, and finish writes the result and resets all four helpers so the writer can
 * be reused. A debugger class named by a system property can be attached as a listener.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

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
    // Both encoders receive the same data and ranges, so the second pass sees what the first
    // recorded.
    writer = new BinaryEncoder( data, ranges );

    String className = System.getProperty( "PMEDebugger" );
    if ( className != null ) {
      Processor p;
      try {
        // The class needs a public no-argument constructor and must be a Processor. Any failure is
        // printed and construction continues without a listener.
        p = (Processor) Class.forName( className ).newInstance();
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
    if ( m != null ) {
      // Order matters: the encoder pass fills the shared data that the writer pass then reads. A
      // null model is ignored.
      encoder.encode( m );
      writer.encode( m );
    }
  }

  public void finish() throws IOException {
    if ( out != null ) {
      // With no output stream, nothing is written, but all state is still reset.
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

  public void setEncoding( String encoding ) {
    writer.setEncoding( encoding );
  }

  public void attachListener( Processor p ) {
    writer.setListener( p, true );
  }

  public void setVersion( int version ) {
    writer.setVersion( version );
  }

  public Listenable getWriter() {
    // Returns the BinaryEncoder, so listeners attached through it receive the writer's events.
    return writer;
  }

}
