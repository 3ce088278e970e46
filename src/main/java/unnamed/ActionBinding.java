package unnamed;

public class ActionBinding {

    private Timeline controller;
    private HotspotContainer hotspot;

    public ActionBinding(Timeline t, HotspotContainer h) {
        this.controller = t;
        this.hotspot = h;
    }

    public void apply() {
        controller.dispatch(this.hotspot);
    }
}
