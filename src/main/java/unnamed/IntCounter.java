/*
 * Counts how often each int value occurs and how many distinct values have been seen, keyed by
 * boxed Integer.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public class IntCounter {

  // fields

  private HashMap counts;
  private int distinctCount;

  // constructor(s)

  public IntCounter() {
    counts = new HashMap();
    distinctCount = 0;
  }

  // public methods

  public int increment( int value ) {
    Integer k = new Integer( value );
    Integer count = (Integer) counts.get( k );

    if ( count != null ) {
      count = new Integer( count.intValue() + 1 );
    } else {
      count = new Integer( 1 );
      // Only a value's first occurrence raises the distinct total. Calling increment(5) twice
      // returns 1 and then 2, and leaves the total at 1.
      distinctCount++;
    }
    counts.put( k, count );

    return count.intValue();
  }

  public int getDistinctCount() {
    return distinctCount;
  }

  public Set getEntries() {
    // The entry set is a view backed by the map.
    return counts.entrySet();
  }

}
