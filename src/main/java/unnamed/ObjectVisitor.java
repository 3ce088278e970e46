/*
 * Visitor over the document's element, behavior, form and attribute objects, with each visit
 * returning an int. Subclasses such as OpcodeVisitor and SizeVisitor implement one abstract method
 * per kind. Callers holding an untyped object call visit(Object), which routes it by runtime type.
 * Attribute objects go on to visitAttribute, which routes on their numeric code.
 */
package unnamed;

public abstract class ObjectVisitor {

  public abstract int visit( Rectangle r ) throws Exception;
  public abstract int visit( PointPath p ) throws Exception;
  public abstract int visit( PathShape p ) throws Exception;
  public abstract int visit( SvgRoot root ) throws Exception;
  public abstract int visit( GroupElement g ) throws Exception;
  public abstract int visit( ImageElement2 i ) throws Exception;
  public abstract int visit( Path p ) throws Exception;
  public abstract int visit( SvgProvider sp ) throws Exception;
  public abstract int visit( Text t ) throws Exception;
  public abstract int visit( TSpan ts ) throws Exception;
  public abstract int visit( SwitchGroup s ) throws Exception;
  public abstract int visit( EllipseShape2 e ) throws Exception;

  /**
   * Behavior kinds reached through the Behavior branch of visit(Object).
   */
  public abstract int visit( AnimationBase a ) throws Exception;
  public abstract int visit( GradientStop g ) throws Exception;
  public abstract int visit( ValueElement v ) throws Exception;
  public abstract int visit( AbstractSubmission a ) throws Exception;
  public abstract int visit( TimingContainer2 t ) throws Exception;
  public abstract int visit( ValueTrigger a ) throws Exception;

  public abstract int visit( FormElement f ) throws Exception;
  public abstract int visit( PairedValues p ) throws Exception;

  /**
   * One method per accepted attribute code. visitAttribute picks among them by attr.code.
   */
  public abstract int visitAttr70( ElementRef2 attr ) throws Exception;
  public abstract int visitAttr72( ElementRef2 attr ) throws Exception;
  public abstract int visitAttr74( ElementRef2 attr ) throws Exception;
  public abstract int visitAttr76( ElementRef2 attr ) throws Exception;
  public abstract int visitAttr64( ElementRef2 attr ) throws Exception;
  public abstract int visitAttr66( ElementRef2 attr ) throws Exception;
  public abstract int visitAttr68( ElementRef2 attr ) throws Exception;

  /**
   * Any object matched by none of the branches, including null, ends in a RuntimeException. The
   * int returned is whatever the chosen overload returns.
   */
  public int visit( Object obj ) throws Exception {

    int n = 0;

    // Branches are tested in order and the first match wins. If an object is both a StyledElement
    // and, for example, a FormElement but fits none of the inner types, it throws instead of
    // reaching the later branch. Reordering branches can change which overload runs.
    if ( obj instanceof StyledElement ) {

      if ( obj instanceof Rectangle ) {
        n = visit( (Rectangle) obj );
      } else if ( obj instanceof SvgProvider ) {
        n = visit( (SvgProvider) obj );
      } else if ( obj instanceof GroupElement ) {
        n = visit( (GroupElement) obj );
      } else if ( obj instanceof SvgRoot ) {
        n = visit( (SvgRoot) obj );
      } else if ( obj instanceof Text ) {
        n = visit( (Text) obj );
      } else if ( obj instanceof TSpan ) {
        n = visit( (TSpan) obj );
      } else if ( obj instanceof Polygon ) {
        n = visit( (Polygon) obj );
      } else if ( obj instanceof Polyline ) {
        n = visit( (Polyline) obj );
      } else if ( obj instanceof PathShape ) {
        n = visit( (PathShape) obj );
      } else if ( obj instanceof EllipseShape2 ) {
        n = visit( (EllipseShape2) obj );
      } else if ( obj instanceof Path ) {
        n = visit( (Path) obj );
      } else if ( obj instanceof ImageElement2 ) {
        n = visit( (ImageElement2) obj );
      } else if ( obj instanceof SwitchGroup ) {
        n = visit( (SwitchGroup) obj );
      } else {
        throw new RuntimeException( "unknown visual object: " + obj );
      }

    } else if ( obj instanceof Behavior ) {

      if ( obj instanceof AnimationBase ) {
        n = visit( (AnimationBase) obj );
      } else if ( obj instanceof GradientStop ) {
        n = visit( (GradientStop) obj );
      } else if ( obj instanceof ValueElement ) {
        n = visit( (ValueElement) obj );
      } else if ( obj instanceof SubmissionAction ) {
        n = visit( (SubmissionAction) obj );
      } else if ( obj instanceof SimpleSubmission ) {
        n = visit( (SimpleSubmission) obj );
      } else if ( obj instanceof TimingContainer2 ) {
        n = visit( (TimingContainer2) obj );
      } else {
        throw new RuntimeException( "unknown behavior object: " + obj );
      }

    } else if ( obj instanceof ElementRef2 ) {

      // Attribute references are routed a second time, by code rather than by class.
      n = visitAttribute( (ElementRef2) obj );

    } else if ( obj instanceof FormElement ) {

      n = visit( (FormElement) obj );

    } else if ( obj instanceof PairedValues ) {

      n = visit( (PairedValues) obj );

    } else if ( obj instanceof ValueTrigger ) {

      n = visit( (ValueTrigger) obj );

    } else {
      // Reached by objects of none of the five top-level kinds, and by null, since instanceof is
      // false for null.
      throw new RuntimeException( "unknown object: " + obj );
    }

    return n;
  }

  /**
   * Dispatches on attr.code; only kinds 64, 66, 68, 70, 72, 74 and 76 are accepted, and anything
   * else throws.
   */
  public int visitAttribute( ElementRef2 attr ) throws Exception {

    int n;

    // The code is read straight from the public field, so the value the caller set decides the
    // branch.
    switch( attr.code ) {

      case 70:
        n = visitAttr70( attr );
        break;

      case 72:
        n = visitAttr72( attr );
        break;

      case 74:
        n = visitAttr74( attr );
        break;

      case 76:
        n = visitAttr76( attr );
        break;

      case 64:
        n = visitAttr64( attr );
        break;

      case 66:
        n = visitAttr66( attr );
        break;

      case 68:
        n = visitAttr68( attr );
        break;

      default:

        throw new RuntimeException( "unknown attribute object: " + attr );
    }

    return n;
  }

}
