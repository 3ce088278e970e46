package unnamed;

import java.io.IOException;
import java.io.InputStream;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorListener;

/**
 * A conversion stage that turns an input stream into an object, reporting problems through the
 * listener.
 */
public interface Converter2 extends CompilerStage {
	/**
	 * Problems go to errors. ConversionException2 means the conversion cannot go on, and
	 * IOException comes from reading input.
	 */
	Object convert(InputStream input, ConverterContext context, ErrorListener errors)
		throws ConversionException2, IOException;
}
