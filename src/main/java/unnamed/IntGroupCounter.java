/*
 * Collects distinct int values into sets keyed by group id and counts how many groups exist.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class IntGroupCounter {

  // fields

  private HashMap groups;
  private int groupCount;

  // constructor(s)

  public IntGroupCounter() {
    groups = new HashMap();
    groupCount = 0;
  }

  // public methods

  public int addValue( int value, int grp ) {
    Integer groupId = new Integer( grp );
    Set group = (Set) groups.get( groupId );

    if ( group == null ) {
      // A new group's set is created on first use, so groupCount rises once per group id.
      group = new HashSet();
      groups.put( groupId, group );
      groupCount++;
    }
    // Adding the same value again leaves the set unchanged. Calls of addValue(3,1), addValue(3,1)
    // and addValue(4,1) return 1, 1 and 2.
    group.add( new Integer( value ) );

    return group.size(); // 1-based count
  }

  public int getGroupCount() {
    return groupCount;
  }

  public Set getEntries() {
    return groups.entrySet();
  }

}
