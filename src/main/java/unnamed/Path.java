/*
 * Holds a path element's parameter string, position, size with a flag per dimension, and an
 * optional viewport. The size setters reject negative values. While no viewport exists the
 * viewport getters give -1 for width and height, 0 for x and y and null for the aspect ratio;
 * setViewport creates one on first use and updates it afterwards.
 */
package unnamed;

public class Path extends PaintedElement implements Transform, Animatable {

    /**
     * Leaves param null, so getParam gives null until setParam is called, though setParam itself
     * rejects null.
     */
    public Path(String elementName) {
        super(elementName);
    }

    private String param;
    private float width = 0.0F;
    private float height = 0.0F;
    private boolean widthSet;
    private boolean heightSet;
    private float x = 0.0F;
    private float y = 0.0F;

    private ViewportInfo viewport = null;

    /**
     * Goes through setParam, so a null param throws NullPointerException here; vpInfo may be null
     * for no viewport.
     */
    public Path(String elementName, String param, float x, float y, ViewportInfo vpInfo) {
        super(elementName);
        setParam(param);
        setX(x);
        setY(y);
        viewport = vpInfo;
    }

    public float getWidth() {
        return width;
    }
    public boolean isWidthPercent() {
        // Returns the flag from the last setWidth call; it starts false.
        return widthSet;
    }
    public float getHeight() {
        return height;
    }
    public boolean isHeightPercent() {
        return heightSet;
    }
    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }
    public String getParam() {
        return param;
    }
    /**
     * A negative width throws before either field changes; zero is accepted. NaN fails the
     * negative test and is stored.
     */
    public void setWidth(float width, boolean isSet) {
        if(width < 0.0F) throw new IllegalArgumentException("width cannot be negative");
        this.width = width;
        this.widthSet = isSet;
    }
    public void setHeight(float height, boolean isSet) {
        if(height < 0.0F) throw new IllegalArgumentException("height cannot be negative");
        this.height = height;
        this.heightSet = isSet;
    }
    public void setX(float x) {
        this.x = x;
    }
    public void setY(float y) {
        this.y = y;
    }
    public void setParam(String param) {
        if(param == null) throw new NullPointerException("The param parameter of foreignObject may not be null");
        this.param = param;
    }

    /**
     * Null when there is no viewport.
     */
    public PreserveAspectRatio getPreserveAspectRatio() {
        PreserveAspectRatio result = null;
        if(viewport != null) {
            result = viewport.getPreserveAspectRatio();
        }
        return result;
    }

    public int getViewportHeight() {
        int result = -1;
        if(viewport != null) {
            result = viewport.getHeight();
        }
        return result;
    }

    public int getViewportX() {
        int result = 0;
        if(viewport != null) {
            result = viewport.getX();
        }
        return result;
    }

    public int getViewportY() {
        int result = 0;
        if(viewport != null) {
            result = viewport.getY();
        }
        return result;
    }

    public int getViewportWidth() {
        int result = -1;
        if(viewport != null) {
            result = viewport.getWidth();
        }
        return result;
    }

    public boolean hasViewport() {
        return viewport != null;
    }

    /**
     * The first call creates the ViewportInfo; later calls, or calls after the constructor got
     * one, pass the values to its update instead of replacing it.
     */
    public void setViewport(int x, int y, int width, int height, PreserveAspectRatio preserveAspectRatio) {
        if(viewport == null) {
            viewport = new ViewportInfo(x, y, width, height, preserveAspectRatio);
        }
        else {
            viewport.update(x, y, width, height, preserveAspectRatio);
        }
    }

}
