package unnamed;

/**
 * A map key that compares int arrays element by element, and any other value with its own equals.
 */
public class ArrayKey {
	
	private Object value;
	private int index;

	 public ArrayKey(Object value, int index) {
	 	this.value = value;
	 	this.index = index;
	 }

	 public Object getValue() {
		return value;
	 }
	 
	 public int getIndex() {
		return index;
	 }

	 public void setIndex(int index) {
		this.index = index;
	 }
	 
	 /**
	  * Assumes obj is an ArrayKey; any other argument throws a cast error. Arrays other than int[]
	  * are compared element by element too.
	  */
	 public boolean equals(Object obj) {
	    boolean result = true;
	    Object otherValue = ((ArrayKey)obj).getValue();
	    if (otherValue.getClass().isArray() && (this.getValue().getClass().isArray())) {
		  	if (!(otherValue instanceof int[]) || !(this.getValue() instanceof int[])) {
		  		return java.util.Arrays.deepEquals(new Object[] {otherValue}, new Object[] {this.getValue()});
		  	}
		  	int[] otherArray = (int[])otherValue;
		  	int[] thisArray = (int[])this.getValue();
			if (otherArray.length == thisArray.length) {
				 for (int j=0; j<thisArray.length; j++) {
				  	if (otherArray[j] != thisArray[j]) {
				  		return false;			
				  	}
				 }
			} else {
			  return false;
			}
	    } else {
	    	result = this.getValue().equals(otherValue);	        
	    }
	    return result;
	 }

	 /**
	  * Equal keys hash alike: arrays by their elements, any other value by its own hashCode.
	  */
	 public int hashCode() {
	    return java.util.Arrays.deepHashCode(new Object[] {value});
	 }

}
