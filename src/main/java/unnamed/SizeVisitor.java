/*
 * Maps each visited object to a constant int size. Unlike OpcodeVisitor, no method reads the
 * object, so square rectangles and circular ellipses get the same value as any other.
 */
package unnamed;

public class SizeVisitor extends ObjectVisitor {

  public int visit( Rectangle r ) {
    // 19 whether or not width equals height, even though the opcode differs.
    return 19;
  }

  public int visit( PointPath p ) {
    return 21;
  }

  public int visit( PathShape p ) {
    return 21;
  }

  public int visit( SvgRoot root ) {
    return 21;
  }

  public int visit( GroupElement g ) {
    return 19;
  }

  public int visit( ImageElement2 i ) {
    return 22;
  }

  public int visit( Path p ) {
    return 23;
  }

  public int visit( SvgProvider sp ) {
    return 23;
  }

  public int visit( Text t ) {
    return 21;
  }

  public int visit( TSpan ts ) {
    return 22;
  }

  public int visit( SwitchGroup s ) {
    return 19;
  }

  public int visit( EllipseShape2 e ) {
    return 19;
  }

  public int visit( AnimationBase a ) {
    return 30;
  }

  public int visit( GradientStop g ) {
    return 18;
  }

  public int visit( ValueElement v ) {
    return 12;
  }

  public int visit( AbstractSubmission a ) {
    return 14;
  }

  public int visit( TimingContainer2 t ) {
    return 5;
  }

  public int visitAttr70( ElementRef2 attr ) {
    // Attribute sizes depend on code: 64 gives 12, 66 gives 7, 68 gives 9, 70 gives 6, 72 gives 8,
    // 74 gives 6 and 76 gives 4.
    return 6;
  }

  public int visitAttr72( ElementRef2 attr ) {
    return 8;
  }

  public int visitAttr74( ElementRef2 attr) {
    return 6;
  }

  public int visitAttr76( ElementRef2 attr ) {
    return 4;
  }

  public int visitAttr64( ElementRef2 attr ) {
    return 12;
  }

  public int visitAttr66( ElementRef2 attr ) {
    return 7;
  }

  public int visitAttr68( ElementRef2 attr ) {
    return 9;
  }

  public int visit( FormElement f ) {
    return 12;
  }

  public int visit( PairedValues p ) {
    return 9;
  }

  public int visit( ValueTrigger v ) {
    // The smallest size in the table.
    return 3;
  }

}
