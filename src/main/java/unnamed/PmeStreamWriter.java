/*
 * Writes a ContentInfo to an output stream through a StreamGenerator. The generator is bound
 * first, so the base class records every text label it emits. Then the output encoding and the
 * content are written and the document is ended. Stream value, size limit, encoding and other
 * runtime failures each become their own error event, reported to the listener through
 * ConversionException2.report.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

public class PmeStreamWriter extends StreamWriterBase {

	public void write( final Object source
					 , final OutputStream target
					 , final ConverterContext cxt
					 , final ErrorListener errors
					 )
		 throws ConversionException2
		 	  , IOException
	{
		try {

			// A source or context of the wrong type throws ClassCastException, which the
			// RuntimeException catch reports as compile_error.
			final ContentInfo info = (ContentInfo) source;
			final PMEConverterContext pmeContext = (PMEConverterContext)cxt;

			final Generator generator = new StreamGenerator(target);

			// Binding must come before any write, or the labels from this output are not
			// collected.
			bindSource(generator);

			generator.writeText(pmeContext.getOutputEncoding());
			generator.writeElement(info);

			generator.endDocument();
			// startDocument after endDocument forgets the document just written; it writes nothing.
			generator.startDocument();

		} catch (StreamValueException ve) {
			// The offending value and its allowed minimum and maximum become the message
			// arguments, boxed as Integers.
			ConversionException2.report(
					new ErrorEvent(  ve.getMessage()
				 				  ,"streamValueError"
								  , new Object[] { new Integer(ve.getValue())
										  		 , new Integer(ve.getMin())
										  		 , new Integer(ve.getMax()) }
								)
				, errors
				, ve);
		} catch  (SizeLimitException se) {
	
			ConversionException2.report(
					new ErrorEvent(  se.getMessage()
								   , "pmefilesize_error"
				 				   , new Object [] {} 
				 				)
				 	, errors
				 	, se);
		} catch (UnsupportedEncodingException ue) {
				ConversionException2.report(
					new ErrorEvent(  ue.getMessage()
								   , "unsupported_encoding"
								   , new Object[] { ue.getMessage() }
								)
					, errors
					, ue);
	
		} catch (RuntimeException re) {	
			ConversionException2.report(
					new ErrorEvent(  re.getMessage()
								   , "compile_error"
								   , new Object[] { re.getMessage() }
								)
					, errors
					, re);
		}

	}
}
