/*
 * Casts the source to a DOM root element and parses it with SvgParser. It returns the parsed
 * model, or the parser's document when the context asks to include the version. A warning is
 * raised when a background colour option was specified. Any runtime failure, including an
 * AttributeException that is wrapped, is reported as a compile_error event, and null is returned.
 */
package unnamed;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

public class PmeFileConverter implements Converter3 {

	public final Object convert( final Object source
							   , final ConverterContext context
							   , final ErrorListener errors ) 
		throws ConversionException2
	{
		PMEConverterContext pmeCtx = (PMEConverterContext)context;
		final boolean returnDocument = pmeCtx.includeVersion();
		final ConversionContext ctx = new ConversionContext(pmeCtx);
		Element root;
		ctx.addErrorListener(errors);

		root = (Element) source;

		XFormsModel model;

		if (pmeCtx.isSpecified("svgc.bgColor"))
			ctx.dispatchWarning(new ErrorEvent(
							  "warning_bgcolor"
							, "warning_bgcolor"
							, null
						));

		SvgParser parser = new SvgParser(ctx);

		try  {
			try {
				model = parser.parse(root);
				
				// Parse still runs first, so the document taken here is the one built from this
				// root.
				if(returnDocument) model = parser.getDocument();
				
			} catch (AttributeException attr) {
				// Wrapping the exception routes attribute errors through the same compile_error
				// report as other runtime failures.
				throw new RuntimeException(attr);
			}
		} catch (RuntimeException re) {
			ConversionException2.report(
					new ErrorEvent(
						 re.getMessage()
						,"compile_error"
						, new Object[] { re.getMessage() }
					)
				,ctx
				,re);

			return null;
		}
		
		return model;
	}

}
