/*
 * Shared, public, mutable state for one encoding run. PmeWriter2 hands the same instance to both
 * PmeEncoder and BinaryEncoder, so whatever the first pass stores here is visible to the second.
 * reset empties every collection and zeroes most counters, but it leaves totalSize, counts and
 * pairCounts as they are.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

public class PmeData {

  // fields

  public int nodeCount;
  public int groupCount;
  public int lineCount;
  public int titleCount;
  public int itemCount;
  public int depth;

  /**
   * Value frequencies and grouped distinct values, which reset does not clear.
   */
  public IntCounter counts;
  public IntGroupCounter pairCounts;

  /**
   * Raw Vectors and HashMaps: element types are known only from the casts where they are read.
   */
  public Vector nodes;
  public Vector attributeArrays;
  public Vector valueArrays;
  public Vector widths;
  public Vector entries;
  public Vector tokens;
  public Vector strings;
  public Vector keys;
  public Vector marks;

  public Vector values;
  public Vector vars;
  public Vector hints;
  public Vector names;
  public Vector ids;
  public Vector labels;
  public Vector styles;
  public Vector extras;

  public Vector refs;
  public Vector pendingItems;

  public HashMap valueMap;
  public HashMap labelMap;

  public int arrayIndex;
  public int totalSize; // not reset

  // constructor(s)

  public PmeData() {

    // Every collection is created here, so fields are never null after construction.
    entries = new Vector();
    nodes = new Vector();
    pendingItems = new Vector();
    refs = new Vector();
    tokens = new Vector();
    widths = new Vector();

    values = new Vector();
    tokens = new Vector();
    vars = new Vector();
    hints = new Vector();
    names = new Vector();
    ids = new Vector();
    strings = new Vector();
    keys = new Vector();
    labels = new Vector();
    marks = new Vector();
    styles = new Vector();
    extras = new Vector();
    attributeArrays = new Vector();
    valueArrays = new Vector();

    labelMap = new HashMap();
    valueMap = new HashMap();

    counts = new IntCounter();
    pairCounts = new IntGroupCounter();
  }

  public void reset() {

    entries.clear();
    nodes.clear();
    pendingItems.clear();
    refs.clear();
    strings.clear();
    tokens.clear();
    widths.clear();

    values.clear();
    tokens.clear();
    vars.clear();
    hints.clear();
    names.clear();
    ids.clear();
    keys.clear();
    labels.clear();
    marks.clear();
    styles.clear();
    extras.clear();
    attributeArrays.clear();
    valueArrays.clear();

    labelMap.clear();
    valueMap.clear();

    // arrayIndex and the five counters return to zero; totalSize keeps its value across runs.
    arrayIndex = 0;
    itemCount = 0;
    nodeCount = 0;
    lineCount = 0;
    titleCount = 0;
    depth = 0;
    groupCount = 0;
  }

  /**
   * given a node name, return its id
   * @param name node name
   * @return node id number
   */

  public int lookupId( String name ) {
    // names and ids are parallel lists, with an id at the same index as its name. An unknown name
    // makes indexOf return -1, and ids.get(-1) throws ArrayIndexOutOfBoundsException.
    int i = names.indexOf( name );
    return ((Integer) ids.get( i )).intValue();
  }

  public int countAttributeValues() {
    int n = 0;

    for ( int i = 0; i < attributeArrays.size(); i++ ) {
      int[] values = (int[]) ((IndexedValue) attributeArrays.get( i ))
                                                     .getValue();
      // Entries whose array is null add nothing. Arrays of lengths 3 and 2 plus one null give 5.
      if ( values != null ) {
        n += values.length;
      }
    }

    return n;
  }

  public int countValueEntries() {
    int n = 0;

    for ( int i = 0; i < valueArrays.size(); i++ ) {
      IndexedValue iv = (IndexedValue) valueArrays.get( i );
      // Unlike countAttributeValues, this skips no nulls, so each entry must hold an int array.
      int[] values = (int[]) iv.getValue();
      n += values.length;
    }

    return n;
  }

}
