/*
 * Pairs a timeline with a hotspot container, and apply dispatches that hotspot through the
 * timeline.
 */
package unnamed;

public class ActionBinding {

    private Timeline timeline;
    private HotspotContainer hotspot;

    public ActionBinding(Timeline timeline, HotspotContainer hotspot) {
        this.timeline = timeline;
        this.hotspot = hotspot;
    }

    public void apply() {
        timeline.dispatch(this.hotspot);
    }
}
