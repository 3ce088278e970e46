/*
 * Declares one conversion step: a source object and a context become a result, with problems sent
 * to the error listener.
 */
package unnamed;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorListener;

public interface Converter3 extends CompilerStage {
	Object convert(Object source, ConverterContext context, ErrorListener errors)
		throws ConversionException2;
}
