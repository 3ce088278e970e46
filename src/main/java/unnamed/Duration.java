/*
 * Holds the simple duration, repeat count and repeat duration of an animation as floats, and
 * offers static helpers for arithmetic on duration values that carry sentinels. Instances never
 * change; withSimpleDuration builds a new one that keeps the other two fields. Both the unset and
 * the indefinite sentinel are -1, so any value that tests as unset also tests as indefinite.
 */
package unnamed;

/**
 * Constant class to represent an animation duration (or partial animation duration)
 */
public final class Duration {
    
    /** 
     * The simple duration (dur)
     */
    private final float simpleDuration;
    
    /**
     * The repeat count (repeatCount)
     */
    private final float repeatCount;
    
    /**
     * The repeat duration (repeatDur)
     */
    private final float repeatDuration;
    
    public Duration(float simpleDuration, float repeatCount, float repeatDuration) {
        this.simpleDuration = simpleDuration;
        this.repeatCount = repeatCount;
        this.repeatDuration = repeatDuration;
    }

    /**
     * @return the repeat count
     */
    public float getRepeatCount() {
        return repeatCount;
    }

    /**
     * @return the simple duration
     */
    public float getSimpleDuration() {
        return simpleDuration;
    }

    /**
     * @return the repeat duration
     */
    public float getRepeatDuration() {
        return repeatDuration;
    }
    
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
     * Returns -1 when either input is -1; otherwise the plain sum, such as 2 + 3 = 5.
     */
    public static float add(float x, float y) {
        float res = unsetValue();
        if (isSet(x) && isSet(y)) {
            res = x + y;
        }
        
        return res;
    }
    
    /**
     * Clamps at zero, so 2 minus 5 gives 0 rather than -3; a -1 input gives -1.
     */
    public static float subtract(float x, float y) {
        float res = unsetValue();
        if (isSet(x) && isSet(y)) {
            res = Math.max(x - y, zeroValue());
        }
        
        return res;
    }
    
    /**
     * An unset x is never earlier, and a set x is earlier than an unset y; equal values give
     * false, so 3 is not earlier than 3.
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
     * An unset side loses, so min(-1, 3) and min(3, -1) both give 3; on a tie y is returned.
     */
    public static float min(float x, float y) {
        return isEarlier(x, y) ? x : y;
    }
    
    public static Duration withSimpleDuration(Duration base, float simpleDuration) {
        return new Duration(simpleDuration, base.getRepeatCount(), base.getRepeatDuration());
    }
    
}
