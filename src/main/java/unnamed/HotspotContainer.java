package unnamed;

public class HotspotContainer extends TimingContainer {

    private boolean enabled;

    public HotspotContainer() {
        setEnabled(true);
    }

    /**
     * The children are, in order, the nodes played on focus-in, on focus-out and on activate.
     */
    public TimingNode getFocusInNode() {
        return getChild(0);
    }

    public TimingNode getFocusOutNode() {
        return getChild(1);
    }

    public TimingNode getActivateNode() {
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
