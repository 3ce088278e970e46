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
	  * Assumes obj is an ArrayKey and that both arrays are int[]; any other argument throws a cast
	  * error. hashCode is not overridden.
	  */
	 public boolean equals(Object obj) {
	    boolean result = true;
	    Object lycky = ((ArrayKey)obj).getValue();
	    if (lycky.getClass().isArray() && (this.getValue().getClass().isArray())) {
		  	int[] i = (int[])lycky;
		  	int[] t = (int[])this.getValue();
			if (i.length == t.length) {
				 for (int j=0; j<t.length; j++) {
				  	if (i[j] != t[j]) {
				  		return false;			
				  	}
				 }
			} else {
			  return false;
			}
	    } else {
	    	result = this.getValue().equals(lycky);	        
	    }
	    return result;
	 }

}
