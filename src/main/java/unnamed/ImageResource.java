package unnamed;

/**
 * ImageResource holds the URL of an image and its placement.
 */
public class ImageResource extends PathData {
    private String  url;

    private boolean   hidden;
    private boolean   locked;
    private boolean   antialiased;
    private int       rotation;
    private double    scaleX;
    private double    scaleY;

// Constructors
    public ImageResource() {
        // A scale of -1 means no scale has been set.
        hidden = false;
        locked = false;
        antialiased = false;
        rotation = 0;
        scaleX = -1;
        scaleY = -1;
    }
    
    public ImageResource(String url) {
        this();
        setUrl(url);
    }

    public ImageResource(String url, int startX, int startY, float opacity) {
        // The position is set after the URL, so a null url throws before anything else is set.
        this(url);
        
        setStartX(startX);
        setStartY(startY);
        setOpacity(toAlpha(opacity));
    }

// Java field accessors/modifiers    
	/**
	 * Returns the URL for the image referenced by this ImageResource.
	 * 
	 * @return URL
	 */
    public String getUrl() {
        return url;
    }

	/**
	 * Sets the URL for the image used by this ImageResource.
	 * 
	 * @param url - String URL
	 * @exception NullPointerException if url is a null object (12)
	 */
    public void setUrl(String url) {
        if (url != null) {
            this.url = url;
        } else {
            throw new NullPointerException("url may not be null. (12)");
        }
    }

}
