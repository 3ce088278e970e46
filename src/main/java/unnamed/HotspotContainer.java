package unnamed;

public class HotspotContainer extends TimingContainer {

    private boolean enabled;

    public HotspotContainer() {
        setEnabled(true);
    }

    /**
     * Returns getChild(0); accessors for indexes 1 and 2 follow.
     */
    public TimingNode getFirstHotspot() {
        return getChild(0);
    }

    public TimingNode getSecondHotspot() {
        return getChild(1);
    }

    public TimingNode getThirdHotspot() {
        return getChild(2);
    }

    /**
     * Adds the child only while there are fewer than 3 children.
     */
    public void addChild(TimingNode node) {
        int childCount = getChildCount();
        if (childCount < 3) {
            try {
                super.addChild(node);
            }
            catch (IllegalArgumentException e) {
                System.out.println("Only support for 3 hotspot children");
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }
}
