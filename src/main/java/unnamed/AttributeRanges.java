/*
 * Tracks the smallest and largest value seen for each of 29 attribute types and turns each range
 * into a small width code. Callers reset, then pass each value to record, which first checks it
 * against the type's fixed bounds, then call computeSize for each type, which caches the code that
 * getSize returns. Until computeSize has run for a type, getSize returns zero for it.
 */
package unnamed;

public class AttributeRanges {

  // fields

  private int[] values;
  /**
   * Cached width code per type, written only by computeSize.
   */
  private int[] sizes;

  // constructor(s)

  public AttributeRanges() {
    // Two slots per type: values[2t] is the running minimum and values[2t+1] the running maximum.
    // Both start at zero, so every range includes zero.
    values = new int[ 58 ];
    sizes = new int[ 29 ];
  }

  public void reset() {
    for ( int i = 0; i < 29; i++ ) {
      sizes[ i ] = 0;

      int j = i << 1;
      values[ j ] = 0;
      values[ j+1 ] = 0;
    }
  }

  public int getSize( int type ) {
    if ( type < 0 || type >= 29 ) {
      throw new IllegalArgumentException("unknown value: " + type + ". (47)");
    }

    return sizes[ type ];
  }

  public void record( int value, int type ) throws OutOfRangeException {

    validate( value, type );

    int idx = type << 1;

    // Min never exceeds max, so a value below min cannot also be above max, and a value inside the
    // range changes nothing. From (0,0), recording -3 and then 7 leaves (-3,7).
    if ( value < values[ idx ] ) {
      values[ idx ] = value;
    } else if ( value > values[ idx + 1 ] ) {
      values[ idx + 1 ] = value;
    }
  }

  public void validate( int value, int type ) throws OutOfRangeException {

    int min, max;
    switch ( type ) {

      case 0:
      case 1:
      case 3:
        // This accepts -32768 through 65535, so both signed and unsigned 16-bit values pass.
        min = Short.MIN_VALUE;
        max = Character.MAX_VALUE;
        break;

      case 2:
      case 5:
      case 6:
      case 7:
      case 12:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
        min = 0;
        max = Integer.MAX_VALUE;
        break;

      case 4:
      case 13:
        min = Integer.MIN_VALUE;
        max = Integer.MAX_VALUE;
        break;

      case 8:
        min = 0;
        max = (1 << 24) - 1;
        break;

      case 9:
      case 10:
      case 11:
        min = 0;
        max = (1 << 16) - 1;
        break;

      default:
        throw new IllegalArgumentException("unknown value: " + type + ". (48)");
    }

    checkRange( value, min, max );
  }

  public int checkRange( int value, int min, int max ) throws OutOfRangeException {

    if ( value < min || value > max ) {
      throw new OutOfRangeException( min, max, value );
    }

    return value;
  }

  public int computeSize( int type ) {

    int idx = type << 1;
    int size = sizeFor( values[ idx ], values[ idx+1 ] );
    sizes[ type ] = size;

    return size;
  }

  public int sizeFor( int min, int max ) {
    int width;

    // Any negative minimum selects a signed code. For example, (-5,100) gives 4, and (-200,10)
    // gives 5 because -200 is below Byte.MIN_VALUE.
    if ( min < 0 ) {
      if ( max <= Byte.MAX_VALUE && min >= Byte.MIN_VALUE ) {
        width = 4;
      } else if ( max <= Short.MAX_VALUE && min >= Short.MIN_VALUE ) {
        width = 5;
      } else {
        width = 3;
      }
    } else if ( max <= 255 ) {
      // Non-negative ranges get the narrowest unsigned code: (0,255) gives 0, (0,300) gives 1 and
      // (0,70000) gives 2.
      width = 0;
    } else if ( max <= 0xFFFF ) {
      width = 1;
    } else if ( max <= 0xFFFFFF ) {
      width = 2;
    } else {
      width = 3;
    }

    return width;
  }

}
