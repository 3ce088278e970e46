package unnamed;

/**
 * A parsed viewBox: min-x, min-y, width and height.
 * 
 */
public class ViewBox {

    // Parsed from the attribute.
    private final double minX;
    private final double minY;
    private final double width;
    private final double height;

    /**
     * Parses the specified viewBox attribute value and returns the ViewBox
     * object that resulted.
     */
    public static ViewBox parse(String value)
	    throws AttributeException {
	try {
	    double[] results = new double[4];
	    // Splits on single whitespace or comma, so "0, 0 10 10" yields an empty token and fails
	    // the count.
	    String[] floatStrings = value.trim().split("[\\s,]");

	    // Any failure, including NumberFormatException, becomes an AttributeException carrying the
	    // raw value.
	    if (floatStrings.length != 4) {
		throw new Exception("viewBox attribute must have "
			+ "exactly 4 values");
	    }
	    for (int i = 0; i < 4; i++)
		results[i] = Double.parseDouble(floatStrings[i].trim());

	    // if we get to this point, it must be good:
	    return new ViewBox(results[0], results[1], results[2], results[3]);
	} catch (Exception e) {
	    throw new AttributeException(e.getMessage(), "viewBox", value);
	}

    }

    /**
     * Constructor. Only the width and height must be non-negative.
     * 
     * @throws AttributeException
     */
    public ViewBox(double minX, double minY, double width, double height) 
    	throws AttributeException {
        this.minX = minX;
        this.minY = minY;

        // Zero width or height is allowed; only negatives are rejected.
        if (width < 0)
            throw new AttributeException("width must be non-negative", "width", String.valueOf(width));
        if (height < 0)
            throw new AttributeException("height must be non-negative", "height", String.valueOf(height));

        this.height = height;
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public String toString() {
        return minX + " " + minY + " " + width + " " + height;
    }

}
