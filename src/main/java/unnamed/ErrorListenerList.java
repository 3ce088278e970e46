package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.ErrorListenerContainer;

/**
 * This class provides direct access to add and remove methods
 * and implements the ErrorListener interface to dispatch all messages to the listeners. 
 * */
public class ErrorListenerList implements ErrorListener, ErrorListenerContainer {

	/**
	 * Every access is synchronized on this collection, and the same listener may be added more
	 * than once and will then receive each event once per entry.
	 */
	private final Collection listeners;
	
	/**
	 * Constructor.
	 * */
	public ErrorListenerList() {
		listeners = new LinkedList();
	}
	
	/**
	 * This method will add an error listener to this list, after which all error messages will be
	 * sent to the specified listener.
	 * 
	 * @param listener  The error listener to be added.
	 * @see ErrorListenerContainer#addErrorListener(ErrorListener)
	 */
	public void addErrorListener(ErrorListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * This method will remove an error listener from this list, after which all error messages will
	 * cease to be sent to the specified listener.
	 * 
	 * @param listener  The error listener to be removed.
	 * @see ErrorListenerContainer#removeErrorListener(ErrorListener)
	 */
	public void removeErrorListener(ErrorListener listener) {
		synchronized (listeners) {
			// remove drops only the first matching entry when a listener was added more than once.
			listeners.remove(listener);
		}
	}	
		
	/**
	 * This method will send a message to the listeners registered to receive error messages.
	 * 
	 * @param evt The ErrorEvent to send to the listener(s).
	 * @see ErrorListener#converterError(ErrorEvent)
	 */
	public void converterError(ErrorEvent evt) {
		// Dispatch holds the lock while calling each listener, so a listener that adds or removes
		// listeners on another thread waits until dispatch ends.
		synchronized (listeners) {
			// Listeners are called in the order they were added.
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				((ErrorListener) i.next()).converterError(evt);
			}
		}
	}
	
	/**
	 * This method will send a message to the listeners registered to receive message messages.
	 * 
	 * @param evt The ErrorEvent to send to the listener(s).
	 * @see ErrorListener#converterMessage(ErrorEvent)
	 */
	public void converterMessage(ErrorEvent evt) {
		synchronized (listeners) {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				((ErrorListener) i.next()).converterMessage(evt);
			}
		}
	}
	
	/**
	 * This method will send a message to the listeners registered to receive warning messages.
	 * 
	 * @param evt The ErrorEvent to send to the listener(s).
	 * @see ErrorListener#converterWarning(ErrorEvent)
	 */
	public void converterWarning(ErrorEvent evt) {
		synchronized (listeners) {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				((ErrorListener) i.next()).converterWarning(evt);
			}
		}
	}
	
	/**
	 * Dispatch the given Severity and ErrorEvent to this listener.
	 * 
	 * @param severity  The severity of the given ErrorEvent.
	 * @param evt  The ErrorEvent to send to the listener(s).
	 */
	public void dispatch(Severity severity, ErrorEvent evt) {
		// Passing this sends the event on to every registered listener.
		dispatchTo(severity, evt, this);
	}
	
	/**
	 * Dispatch the given Severity and ErrorEvent to the given listener.
	 * 
	 * @param severity  The severity of the given ErrorEvent.
	 * @param evt  The ErrorEvent to send to the listener(s).
	 * @param listener the listener that the ErrorEvent will be sent to.
	 */
	public static void dispatchTo(Severity severity, ErrorEvent evt, ErrorListener listener) {
		// Severities other than these three are silently dropped.
		if (severity == Severity.ERROR) {
			listener.converterError(evt);
		}
		else if (severity == Severity.WARNING) {
			listener.converterWarning(evt);
		}
		else if (severity == Severity.MESSAGE) {
			listener.converterMessage(evt);
		}
	}
	
}
