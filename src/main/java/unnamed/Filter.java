/*
 * Abstract base for string tests: subclasses decide acceptance in accepts, while the base holds an
 * on/off flag (false by default) and a label.
 */
package unnamed;

public abstract class Filter {

  // fields

  private boolean enabled;
  private String label;

  // methods

  public abstract boolean accepts( String node );

  public void setEnabled( boolean b ) {
    enabled = b;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setLabel( String str ) {
    label = str;
  }

  public String getLabel() {
    return label;
  }

}
