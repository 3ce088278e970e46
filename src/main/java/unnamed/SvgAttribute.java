/*
 * Fixed set of SVG-style presentation attribute names, each wrapped in a shared constant. The
 * constructor is private, so the class itself creates only these twenty instances. Since equals is
 * not overridden, two attributes are equal only when they are the same constant, so comparing with
 * == is enough. getName returns the hyphenated name text given at creation.
 */
package unnamed;

public class SvgAttribute {

  // fields

  private String name;

  // static fields

  public final static SvgAttribute antiAliasing = new SvgAttribute( "anti-aliasing" );
  /**
   * Each constant is created once, when the class is initialized, and never changes.
   */
  public final static SvgAttribute fill = new SvgAttribute( "fill" );
  public final static SvgAttribute fillOpacity = new SvgAttribute( "fill-opacity" );
  public final static SvgAttribute fontFamily = new SvgAttribute( "font-family" );
  public final static SvgAttribute fontSize = new SvgAttribute( "font-size" );
  public final static SvgAttribute fontSizeUnit = new SvgAttribute( "font-size-unit" );
  public final static SvgAttribute fontStyle = new SvgAttribute( "font-style" );
  public final static SvgAttribute textAnchor = new SvgAttribute( "text-anchor" );
  public final static SvgAttribute fontWeight = new SvgAttribute( "font-weight" );
  public final static SvgAttribute imageRendering = new SvgAttribute( "image-rendering" );
  public final static SvgAttribute shapeRendering = new SvgAttribute( "shape-rendering" );
  public final static SvgAttribute stroke = new SvgAttribute( "stroke" );
  public final static SvgAttribute strokeOpacity = new SvgAttribute( "stroke-opacity" );
  public final static SvgAttribute strokeLinecap = new SvgAttribute( "stroke-linecap" );
  public final static SvgAttribute strokeLinejoin = new SvgAttribute( "stroke-linejoin" );
  public final static SvgAttribute strokeMiterlimit = new SvgAttribute( "stroke-miterlimit" );
  public final static SvgAttribute strokeWidth = new SvgAttribute( "stroke-width" );
  public final static SvgAttribute textRendering = new SvgAttribute( "text-rendering" );
  public final static SvgAttribute visibility = new SvgAttribute( "visibility" );
  public final static SvgAttribute textDecoration = new SvgAttribute( "text-decoration" );

  // constructor(s)

  private SvgAttribute( String name ) {
    // There is no setter, so a constant's name stays fixed after construction.
    this.name = name;
  }

  // public method(s)

  public String getName() {
    return name;
  }

}
