package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <code>AnimationBase</code> is the base class of attribute animations.
 */
public abstract class AnimationBase extends TimedBehavior {

    /**
     * <code>double[]</code> of key time values.
     */
    private double[] keyTimes;

    /**
     * If <code>true</code> the animation keeps its last value when it ends (fill="freeze").
     */
    private boolean fillFreeze;

    /**
     * If <code>true</code> the new animation value should be added to the base value.
     */
    private boolean additive;

    /**
     * The name of the attribute that will get animated.
     */
    private String attribute;

    /**
     * If <code>true</code> repeated animations will continue to accumulate upon themselves.
     */
    private boolean accumulate;

    /**
     * If <code>true</code>, this animation is cumulative with animations on
     * like elements that precede it.
     */
    private boolean cumulative;

    /**
     * The element to be animated.
     */
    private TimingElement element;

    /**
     * An element identifier for referencing the SVG element.
     */
    private String elementId;

    /**
     * Specifies how intermediate values are calculated between key times.
     */
    private CalcMode mode;

    /**
     * Specifies how mid-animation values are calculated from the value list.
     */
    private ValueMode interpolator;


    /**
     * <code>List</code> of attribute values.
     */
    private List valueList = new Vector();

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     */
    public AnimationBase(String id, String elementName, Duration duration) {
        super(id, elementName, duration);
    }

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute The name of the attribute getting modified.
     * @param fillFreeze If true, the last value is kept when the animation
     * ends.
     * @param additive If true, add the new animation value to the base
     * value instead of replacing it.
     * @param accumulate If true, repeated (looping) animations will accumulate
     * upon themselves.
     * @param element The element to be animated.
     */
    public AnimationBase(String id, String elementName,  Duration duration, String attribute,
            boolean fillFreeze, boolean additive, boolean accumulate, TimingElement element, CalcMode mode) {
        this(id, elementName, duration);
        setAttribute(attribute);
        setFillFreeze(fillFreeze);
        setAdditive(additive);
        setAccumulate(accumulate);
        setMode(mode);
        setElement(element);
    }

    /**
     * Creates a new animation instance.
     *
     * @param id An element identifier.
     * @param duration The duration of the animation.
     * @param attribute The name of the attribute getting modified.
     * @param fillFreeze If true, the last value is kept when the animation
     * ends.
     * @param additive If true, add the new animation value to the base
     * value instead of replacing it.
     * @param accumulate If true, repeated (looping) animations will accumulate
     * upon themselves.
     * @param elementId An element identifier.
     */
    public AnimationBase(String id, String elementName,  Duration duration, String attribute,
            boolean fillFreeze, boolean additive, boolean accumulate, String elementId, CalcMode mode) {
        this(id, elementName, duration);
        setAttribute(attribute);
        setFillFreeze(fillFreeze);
        setAdditive(additive);
        setAccumulate(accumulate);
        setMode(mode);
        setElementId(elementId);
    }

    /**
     * Construct clone. The value list is a shallow copy of this animation's
     * value list, and the key times are copied.
     * @return Clone of the AnimationBase.
     * @throws CloneNotSupportedException If the superclass does not support cloning.
     */
    public Object clone () throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the key times and value list are replaced below.
        // Otherwise the clone would share and mutate this animation's data.
        AnimationBase back = (AnimationBase) super.clone();

        if (keyTimes != null) {
            back.keyTimes = this.keyTimes.clone();
        }
        if (valueList != null) {
            // This is a new Vector over the same value objects. Elements are shared, but adding or
            // removing values in one copy does not affect the other.
            back.valueList = new Vector(valueList);
        }
        return back;
    }

    /**
     * Use this method to set the values of key times. A copy of the array is
     * stored; <code>null</code> is ignored.
     * @param times Values for key times.
     */
    public void setKeyTimes(double[] times) {
        // A null argument leaves the previous key times in place, so key times cannot be cleared
        // through this setter.
        if (times != null) {
            this.keyTimes = times.clone();
        }
    }

    public double[] getKeyTimes() {
        // This returns the internal array itself, so callers that write into it change this
        // animation's key times.
        return keyTimes;
    }

    /**
     * Used to get a raw array of Object types for setting in an attribute.
     *
     * @return An <code>Object[]</code> of attribute values.
     */
    public Object[] getValueArray() {
        return valueList.toArray();
    }

    /**
     * Returns a <code>ValueMode</code> specifying how intermediate values
     * are calculated from a <code>AnimationBase</code>'s final value list.
     *
     * @return A <code>ValueMode</code> used to calculate mid-animation values.
     */
    public ValueMode getInterpolator() {
        return interpolator;
    }

    /**
     * Sets the interpolator.
     *
     * @param interpolator Sets how new animation values will be calculated.
     */
    public void setInterpolator(ValueMode interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Parse the semicolon separated values of a "values" attribute into the
     * value list.
     *
     * @param value Attribute value.
     *
     * @throws AttributeException If a parsing error occurs.
     */
    public abstract void parseValues(String value) throws AttributeException;

    /**
     * Parse the from and to values of a from-to animation into the value list.
     *
     * @param from Starting parameter to be animated.
     * @param to Ending parameter to be animated.
     *
     * @throws AttributeException If the class type does not support
     * from-to animation.
     */
    public abstract void setFromTo(String from, String to) throws AttributeException;

    /**
     * Parse the from and by values of a from-by animation into the value list.
     *
     * @param from Starting parameter to be animated.
     * @param by The final, relative parameter value to be animated.
     *
     * @throws AttributeException If the class type does not support from-by animation.
     */
    public abstract void addFromBy(String from, String by) throws AttributeException;

    /**
     * Parse the value of a by animation into the value list.
     *
     * @param by The final, relative parameter value to be animated.
     *
     * @throws AttributeException If the class type does not support by animation.
     */
    public abstract void setBy(String by) throws AttributeException;

    /**
     * Parse the value of a to animation into the value list.
     * @param to The final parameter value to be animated.
     * @throws AttributeException Can be thrown when the value can not be constructed.
     */
    public abstract void setTo(String to) throws AttributeException;

    /**
     * Returns a <code>Map</code> of extra attribute values; empty by default.
     *
     * @return A <code>Map</code> of extra attribute values.
     */
    public Map getExtraAttributes() {
        return Collections.EMPTY_MAP;
    }

    /**
     * Computes key times paced by the distance between successive values.
     * @return Key times proportional to the accumulated distance, evenly spaced
     * if all distances are zero, or {0, 1} if there are fewer than two values.
     */
    public final double[] getPacedKeyTimes() {
        // The cumulative distance is normalised to 0..1. With distances 3 and 1, the sums 0, 3, 4
        // give key times 0, 0.75, 1.
        int valueCount = getValueCount();
        if (valueCount >= 2) {
            double totalDistance = 0;
            double[] cumulativeDistances = new double[valueCount];
            for (int i = 1; i < valueCount; i++) {
                double newDistance = distance(i - 1, i);
                cumulativeDistances[i] = cumulativeDistances[i-1] + newDistance;
                totalDistance += newDistance;
            }
            double[] pacedKeyTimes = new double[valueCount];
            for (int i = 0; i < valueCount; i++) {
                // When all values are identical the total is 0. Key times are then spread evenly
                // instead of dividing by zero, for example 0, 0.5, 1 for three values.
                if (totalDistance > 0) {
                    pacedKeyTimes[i] = cumulativeDistances[i] / totalDistance;
                } else {
                    pacedKeyTimes[i] = (double) i / (valueCount -1);
                }
            }
            return pacedKeyTimes;
        } else {
            // With fewer than two values there is no distance to pace, so a plain start and end
            // pair is returned. Its length does not match the value count.
            return new double[] {0d, 1d};
        }
    }

    /**
     * Calculates the distance between two values in the list.
     */
    public abstract double distance(int index1, int index2);

    /**
     * Sets the name of the element attribute being affected by the animation.
     *
     * @param attribute Name of attribute affected by animation.
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Gets the name of the element attribute being affected by the animation.
     *
     * @return Name of attribute affected by animation.
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * Sets if the animation keeps its last value when it ends.
     *
     * @param fillFreeze If true, the last value is kept (fill="freeze").
     */
    public void setFillFreeze(boolean fillFreeze) {
        this.fillFreeze = fillFreeze;
    }

    /**
     * Gets if the animation keeps its last value when it ends.
     *
     * @return If true, the last value is kept (fill="freeze").
     */
    public boolean isFillFreeze() {
        return fillFreeze;
    }

    /**
     * Sets if animation should be added to the base value of the element
     * attribute.
     *
     * @param additive If true, add the animation value to the base
     * value instead of replacing it.
     */
    public void setAdditive(boolean additive) {
        // Additive is forced off for string, property and boolean animations whatever the
        // caller passes. The constructor order means this check sees the runtime subclass.
        if ((this instanceof StringAnimation) || (this instanceof PropertyAnimation) || (this instanceof BooleanAnimation)) {
            this.additive = false;
        } else {
            this.additive = additive;
        }
    }

    /**
     * Gets if animation should be added to the base value of the element
     * attribute.
     *
     * @return If true, add the animation value to the base value instead
     * of replacing it.
     */
    public boolean isAdditive() {
        return additive;
    }


    /**
     * Sets whether an animation is accumulated.
     *
     * @param accumulate If true, repeated animations will accumulate.
     */
    public void setAccumulate(boolean accumulate) {
        // Accumulation is likewise forced off for string, property and boolean animations.
        if ((this instanceof StringAnimation) || (this instanceof PropertyAnimation) || (this instanceof BooleanAnimation)) {
            this.accumulate = false;
        } else {
            this.accumulate = accumulate;
        }
    }

    /**
     * Gets whether an animation is accumulated.
     *
     * @return Returns true if an animation is accumulated.
     */
    public boolean isAccumulate() {
        return accumulate;
    }

    /**
     * Sets whether an animation is cumulative.
     *
     * @param cumulative If true, the animation is cumulative.
     */
    public void setCumulative (boolean cumulative) {
        this.cumulative = cumulative;
    }

    public boolean isCumulative(){
        return cumulative;
    }

    /**
     * Sets the element to be animated and takes over its identifier.
     *
     * @param element SVG-Element to animate.
     */
    public void setElement(TimingElement element) {
        this.element = element;
        if (element != null) {
            // The identifier is taken from the element. A null element leaves any earlier
            // elementId unchanged.
            elementId = element.getName();
        }
    }

    /**
     * Retrieves the element to be animated.
     *
     * @return SVG-Element to animate.
     */
    public TimingElement getElement() {
        return element;
    }

    /**
     * Sets the element identifier of the element that
     * should be animated.
     *
     * @param id The identifier of an element.
     */
    public void setElementId(String id){
        elementId = id;
    }

    /**
     * Returns the identifier of the element to be animated.
     *
     * @return The string identifier used to map to
     * the corresponding element.
     */
    public String getElementId(){
        return elementId;
    }

    /**
     * Iterates over the animation values.
     *
     * @return An Iterator that retrieves values from an Animation.
     */
    public Iterator iterateValues() {
        return valueList.iterator();
    }

    /**
     * Repeats the last value and, if key times are set, appends a key time
     * of 1.
     */
    public void appendLastValue(){
        // On an empty value list, get(-1) throws, so at least one value must exist. The appended
        // key time of 1.0 keeps key times aligned with values when they were aligned before.
        valueList.add(valueList.get(valueList.size()-1));
        if (keyTimes != null) {
            double[] newKeyTimes = new double[keyTimes.length + 1];
            for (int i = 0; i < keyTimes.length; i++) {
                newKeyTimes[i] = keyTimes[i];
            }
            newKeyTimes[keyTimes.length] = 1.0;
            this.keyTimes = newKeyTimes;
        }
    }

    /**
     * Sets how intermediate values are calculated between 
     * the key time and the corresponding value.
     *
     * @param mode Specifies method used to compute intermediate values
     * from value and key time lists.
     */
    public void setMode(CalcMode mode) {
        // Property and boolean animations are always discrete. String animations keep the
        // requested mode.
        if ((this instanceof PropertyAnimation) || (this instanceof BooleanAnimation)) {
            this.mode = CalcMode.DISCRETE;
        } else {
            this.mode = mode;
        }
    }

    /**
     * Gets how intermediate values are calculated between the key time
     * and the corresponding value.
     *
     * @return Specifies method used to compute intermediate values from
     * value and key time lists.
     */
    public CalcMode getMode() {
        return mode;
    }

    /**
     * Removes all objects stored in the internal <code>List</code> of
     * animation values.
     */
    public void clearValues() {
        // A fresh Vector is assigned rather than clearing the old one, so iterators or clones
        // holding the old list are unaffected.
        valueList = new Vector();
    }

    /**
     * Adds an object to the internal value <code>List</code>.
     *
     * @param result Generic value to be placed in the internal
     * <code>List</code>.
     */
    public final void addValue(Object result) {
        // This routes through insertValue, so a subclass override of insertValue also sees every
        // appended value.
        insertValue(getValueCount(), result);
    }

    /**
     * Inserts a new value at the specified index.
     *
     * @param index Index in the value list.
     * @param result Value to insert.
     */
    public void insertValue(int index, Object result)
    {
        valueList.add(index, result);
    }

    /**
     * Returns the object at the chosen index.
     *
     * @param index The index of the chosen object.
     */
    public final Object getValue(int index) {
        return valueList.get(index);
    }

    /**
     * Returns the total number of objects stored in the animation value list.
     *
     * @return An <code>int</code> describing the number of values in the
     * internal list.
     */
    public final int getValueCount() {
        return valueList.size();
    }

    /**
     * Returns the number of key times.
     *
     * @return An <code>int</code> describing the number of key times.
     */
    public final int getKeyTimeCount() {
        // This throws NullPointerException while no key times have been set.
        return keyTimes.length;
    }

}
