package unnamed;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;

/**
 * This class is used to maintain a tally of the numbers of each severity of error as received by an ErrorListener.
 * */
public class ErrorCounter implements ErrorListener {
	
	/**
	 * Counts are plain ints, not synchronized, so concurrent listener calls can lose increments.
	 */
	private int errorCount, warningCount, messageCount;
	
	/**
	 * Constructor.
	 * */
	public ErrorCounter() {
		// Fields start at zero anyway; calling reset() keeps the starting state in one place.
		reset();
	}

	/**
	 * This method will increment the warning count by 1.
	 * @see ErrorListener#converterWarning(ErrorEvent)
	 * */
	public void converterWarning(ErrorEvent e) {
		// The event itself is ignored; only how many arrived is kept.
		warningCount++;
	}

	/**
	 * This method will increment the error count by 1.
	 * @see ErrorListener#converterError(ErrorEvent)
	 * */
	public void converterError(ErrorEvent e) {
		errorCount++;
	}

	/**
	 * This method will increment the message count by 1.
	 * @see ErrorListener#converterMessage(ErrorEvent)
	 * */
	public void converterMessage(ErrorEvent e) {
		messageCount++;
	}

	/**
	 * Getter.
	 * @return the number of errors counted.
	 * */
	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * Getter.
	 * @return the number of warnings counted.
	 * */
	public int getWarningCount() {
		return warningCount;
	}

	/**
	 * Getter
	 * @return the number of messages counted.
	 * */
	public int getMessageCount() {
		return messageCount;
	}
	
	/**
	 * The method will reset all the error, warning, and message count to zero.
	 * */
	public void reset() {
		// Lets one counter be reused between compile runs without creating a new one.
		errorCount = 0;
		warningCount = 0;
		messageCount = 0;
	}
	
}
