package unnamed;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Gradient paint that keeps its entries in natural sort order.
 */
public class SortedEntrySet extends Paint {

  // fields

  private SortedSet entries;

  // constructor(s)

  public SortedEntrySet() {
    entries = new TreeSet();
  }

  // public methods

  /**
   * Returns the paint type of this paint.
   */

  public PaintType getPaintType() {
    return PaintType.GRADIENT;
  }

}
