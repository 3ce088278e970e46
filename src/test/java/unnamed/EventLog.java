package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

/**
 * Records the ids of the events a compiler stage reports, each prefixed with its kind.
 */
class EventLog implements ErrorListener {
    /**
     * events and data are parallel: index i of each belongs to the same event.
     */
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

    /**
     * Compiles the SVG text as the program does, reporting to this log.
     *
     * @return the output, or null when the compiler stopped with an error.
     */
    byte[] compile(String svg, PMEConverterContext ctx) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Errors are reported to this log. A ConversionException2 gives null output, but the
            // events stay recorded.
            new SvgToPmeConverter2().compile(new ByteArrayInputStream(svg.getBytes("UTF-8")), out, ctx, this);
        } catch (ConversionException2 e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * @return the events but no_grammar_found, each with its data, such as
     *         "error:invalid_attribute[abc, x, rect, r]".
     */
    List shown() {
        List shown = new ArrayList();
        for (int i = 0; i < events.size(); i++) {
            // Dropped so that expected strings do not have to list it.
            if (!"warning:no_grammar_found".equals(events.get(i))) {
                // The data is an array, and deepToString prints any nested arrays inside it.
                shown.add(events.get(i) + Arrays.deepToString((Object[]) data.get(i)));
            }
        }
        return shown;
    }
}
