/*
 * Holds an interval of doubles that can be tested for overlap with another and intersected with
 * it. The constructor does not check that lower is at most upper.
 */
package unnamed;

public class Interval { 

  // fields

  private double upper;
  private double lower;

  // constructor(s)

  public Interval( double l, double u ) { 
    lower = l;
    upper = u;
  }

  // public methods

  public boolean overlaps( Interval i ) { 
    // Needs a strictly positive shared length. (0,1) and (1,2) only touch, so they do not overlap.
    return (Math.min( i.upper, upper ) - Math.max( i.lower, lower )) > 0.0d;
  }

  public double getLower() { 
    return lower;
  }

  public double getUpper() { 
    return upper;
  }

  public double getLength() { 
    return upper - lower;
  }

  public Interval intersect( Interval i ) { 
    if ( overlaps( i ) ) {
      double l = Math.max( i.lower, lower );
      double u = Math.min( i.upper, upper );
      // For example, (0,3) intersected with (2,5) gives (2,3). Any pair that fails overlaps gives
      // null.
      return new Interval( l, u );
    }
    return null;
  }

  public String toString() {
    return "(" + lower + "," + upper + ")";
  }

}
