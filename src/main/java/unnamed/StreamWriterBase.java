/*
 * Base for stage writers that collect the text of every label a bound source emits, in arrival
 * order, so that valueIterator can replay the texts after writing. Subclasses supply write.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorListener;

public abstract class StreamWriterBase implements CompilerStage {

	private final List events = new ArrayList();
	
	public void bindSource(final Listenable source) {
		
		// Clearing here makes each bind start a fresh list of texts.
		events.clear();
		
		source.addListener(new Listener(){
				
			public void onEvent(TextLabel label) {
				events.add(label.getText());
			}
			
		});
		
	}

	public Iterator valueIterator() {
		return events.iterator();
	}

	public abstract void write( Object source
		 					  , OutputStream out
		 					  , ConverterContext cxt
		 					  , ErrorListener errors)
		throws ConversionException2
			 , IOException;
	
}
