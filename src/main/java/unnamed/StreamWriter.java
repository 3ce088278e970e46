package unnamed;

import java.io.OutputStream;

/**
 * Writes a document model to a stream.
 */
public interface StreamWriter {
	/**
	 * Declares no checked exception, so write failures must surface as unchecked ones.
	 */
	void writeTo(XFormsModel model, OutputStream out);
}
