package unnamed;

/**
 * Represents a timing container that can visually repeat/loop.
 *
 */
public class RepeatingContainer extends TimingContainer {

    private int repeatCount;
    
    public RepeatingContainer() {
        // Defaults to looping forever until a count is set.
        setRepeatCount(0); // 0 is forever.
    }
    
    /**
     * 0 is forever,  All values >= 0 are valid.
     * @return the number of times this container should loop.
     */
    public int getRepeatCount() {
        return repeatCount;
    }
    
    /**
     * 0 is forever,  All values >= 0 are valid.
     */
    public void setRepeatCount(int newValue) {
        // Negative counts throw; 0 means repeat forever.
        if (newValue >= 0)
            repeatCount = newValue;
        else
            throw new IllegalArgumentException("repeatCount " + newValue + " must be non-negative. (24)");
    }
    
}
