package net.rim.plazmic.app.svgcompiler;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

import unnamed.Severity;

/**
 * Prints compiler events for its owner Main, filtered by the owner's current error level.
 */
public class Main$1 implements ErrorListener {

    private final Main owner;

    private Main$1(Main owner) {
        this.owner = owner;
    }

    public void converterWarning( ErrorEvent e ) {
        // The level is read on every event, so a change to errorLevel takes effect immediately.
        if( Main.getErrorLevel(this.owner).isAtMost( Severity.WARNING ) ) {
            Main owner = this.owner;
            String s = Main.getMessages(owner).getOrDefault( "warning", "Warning: " );
            Main.printEventFor(owner, s, e );
        }
    }

    public void converterError( ErrorEvent e ) {
        // Set before filtering, so an error that is not displayed still fails the run.
        Main.setErrorOccurred(this.owner, true);
        if( Main.getErrorLevel(this.owner).isAtMost( Severity.ERROR ) ) {
            // The default prefix is used when the message bundle has no entry.
            String s = Main.getMessages(this.owner).getOrDefault( "error", "Error: " );
            Main.printEventFor(this.owner, s, e );
        }
    }

    public void converterMessage( ErrorEvent e ) {
        if( Main.getErrorLevel(this.owner).isAtMost( Severity.MESSAGE ) ) {
            Main owner = this.owner;
            String s = Main.getMessages(owner).getOrDefault( "message", "Message: " );
            Main.printEventFor(owner, s, e );
        }
    }

    /**
     * The second argument is ignored. Main passes null.
     */
    public Main$1(Main main, Main$2 o) {
        this(main);
    }
}
