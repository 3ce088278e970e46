package unnamed;

/**
 * Constant class to represent an animation duration (or partial animation duration)
 */
public final class Duration {
    
    /** 
     * The offset of the duration
     */
    private final float offset;
    
    /**
     * The value of the animation duration
     */
    private final float value;
    
    /**
     * The end offset
     */
    private final float end;
    
    public Duration(float offset, float value, float end) {
        this.offset = offset;
        this.value = value;
        this.end = end;
    }

    /**
     * @return the value
     */
    public float getValue() {
        return value;
    }

    /**
     * @return the offset
     */
    public float getOffset() {
        return offset;
    }

    /**
     * @return the end
     */
    public float getEnd() {
        return end;
    }
    
    /**
     * Unset and indefinite share -1, so either test is true for both.
     */
    public static float unsetValue() {
        return -1.0f;
    }
    
    public static float indefiniteValue() {
        return -1.0f;
    }
    
    public static float zeroValue() {
        return 0.0f;
    }

    
    public static boolean isUnset(float duration) {
        return duration == unsetValue();
    }
    
    public static boolean isIndefinite(float duration) {
        return duration == indefiniteValue();
    }
    
    public static boolean isZero(float duration) {
        return duration == zeroValue();
    }
    
    public static boolean isSet(float duration) {
        return !isUnset(duration);
    }
    
    public static boolean isDefinite(float duration) {
        return !isIndefinite(duration);
    }
    
    public static boolean isNonZero(float duration) {
        return !isZero(duration);
    }
    
    /**
     * If either side is unset the result is unset, e.g. add(2, -1) is -1.
     */
    public static float add(float x, float y) {
        float res = unsetValue();
        if (isSet(x) && isSet(y)) {
            res = x + y;
        }
        
        return res;
    }
    
    /**
     * Clamped at zero, e.g. subtract(2, 5) is 0; unset on either side gives -1.
     */
    public static float subtract(float x, float y) {
        float res = unsetValue();
        if (isSet(x) && isSet(y)) {
            res = Math.max(x - y, zeroValue());
        }
        
        return res;
    }
    
    /**
     * Unset counts as latest: an unset x is never earlier, and a set x is earlier than an unset y;
     * for two set values it is x < y.
     */
    public static boolean isEarlier(float x, float y) {
        boolean res = true;
        if (isUnset(x)) {
            res = false;
        }
        else if (isUnset(y)) {
            res = true;
        }
        else if (!(x < y)) {
            res = false;
        }
        
        return res;
    }
    
    /**
     * Picks the earlier value, so unset loses to any set value; equal values return y.
     */
    public static float min(float x, float y) {
        return isEarlier(x, y) ? x : y;
    }
    
    public static Duration withOffset(Duration base, float offset) {
        Duration res = new Duration(offset, base.getValue(), base.getEnd());
        
        return res;
    }
    
}
