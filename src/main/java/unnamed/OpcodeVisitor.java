/*
 * Maps each visited object to a fixed int opcode. Only rectangles and ellipses look at their
 * fields to choose between two values. Attribute kinds return their own code, so their opcode is
 * the same number visitAttribute routed on.
 */
package unnamed;

public class OpcodeVisitor extends ObjectVisitor {

  /**
   * Each opcode is 128 above its other one, as with ellipses below.
   */
  public int visit( Rectangle r ) {
    // Equal width and height select a different opcode (164 rather than 36).
    return r.getWidth() == r.getHeight() ? 164 : 36;
  }

  public int visit( PointPath p ) {
    // PointPath and PathShape share opcode 40.
    return 40;
  }

  public int visit( PathShape p ) {
    return 40;
  }

  public int visit( SvgRoot root ) {
    return 46;
  }

  public int visit( GroupElement g ) {
    return 48;
  }

  public int visit( ImageElement2 i ) {
    return 42;
  }

  public int visit( Path p ) {
    // Path and SvgProvider share opcode 44.
    return 44;
  }

  public int visit( SvgProvider sp ) {
    return 44;
  }

  public int visit( Text t ) {
    return 50;
  }

  public int visit( TSpan ts ) {
    return 32;
  }

  public int visit( SwitchGroup s ) {
    return 176;
  }

  public int visit( EllipseShape2 e ) {
    // Equal radii give 162; any other pair gives 34.
    return e.getRadiusX() == e.getRadiusY() ? 162 : 34;
  }

  public int visit( AnimationBase a ) {
    return 1;
  }

  public int visit( GradientStop g ) {
    return 3;
  }

  public int visit( ValueElement v ) {
    return 9;
  }

  public int visit( AbstractSubmission a ) {
    return 5;
  }

  public int visit( TimingContainer2 t ) {
    return 7;
  }

  public int visitAttr70( ElementRef2 attr ) {
    // Returns 70 here, since visitAttribute sends only code 70 to this method. The other visitAttr
    // methods likewise return their own code.
    return attr.code;
  }

  public int visitAttr72( ElementRef2 attr ) {
    return attr.code;
  }

  public int visitAttr74( ElementRef2 attr) {
    return attr.code;
  }

  public int visitAttr76( ElementRef2 attr ) {
    return attr.code;
  }

  public int visitAttr64( ElementRef2 attr ) {
    return attr.code;
  }

  public int visitAttr66( ElementRef2 attr ) {
    return attr.code;
  }

  public int visitAttr68( ElementRef2 attr ) {
    return attr.code;
  }

  public int visit( FormElement f ) {
    // Form, paired-value and trigger objects take the consecutive opcodes 96, 97 and 98.
    return 96;
  }

  public int visit( PairedValues p ) {
    return 97;
  }

  public int visit( ValueTrigger v ) {
    return 98;
  }

}
