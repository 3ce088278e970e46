package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

/**
 * Records the ids of the events a compiler stage reports, each prefixed with its kind.
 */
class EventLog implements ErrorListener {
    final List events = new ArrayList();
    final List data = new ArrayList();

    public void converterWarning(ErrorEvent e) {
        add("warning:", e);
    }

    public void converterError(ErrorEvent e) {
        add("error:", e);
    }

    public void converterMessage(ErrorEvent e) {
        add("message:", e);
    }

    private void add(String kind, ErrorEvent e) {
        events.add(kind + e.getId());
        data.add(e.getContextualData());
    }
}
