package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import net.rim.plazmic.internal.converter.ConverterContext;
import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

/**
 * Compiler for converting an SVG document into a PME document.
 * The inputs for the compiler are the source document and a PMEConverterContext object detailing the parameters
 * of the compilation process.
 */
public class SvgToPmeConverter2 implements PmeStreamCompiler {
	
	/**
	 * Generic compile method for compiling SVG documents into PME documents.
	 * 
	 * The compilation takes these phases:
	 * <ol>
	 * <li>The SVG input is parsed.</li>
	 * <li>The parsed document is transformed into a PME representation.</li>
	 * <li>The PME representation is written to a stream.</li>
	 * <li>If PMB output is requested, the written PME is bundled with its embedded resources.</li>
	 * </ol>
	 * 
	 * @param input  The input data stream for the compiler.
	 * @param output  The output data stream where the compiled product will be written.
	 * @param context The context information for the compiler, wrapped by a PMEConverterContext object.
	 * @param errorListener  The error listener that will be notified when the compiler encounters an error state.
	 * @throws IOException  When one or more of the embedded files could not be read for some reason.
	 * @throws ConversionException2  When an error state was encountered during the conversion process.
	 */
	public void compile(InputStream input, OutputStream output, ConverterContext context, ErrorListener errorListener)
	throws ConversionException2, IOException {
		
		PMEConverterContext pmeContext = null;
		
		ErrorListenerList errorListenerList = new ErrorListenerList();
		
		final ErrorCounter errorCounter = new ErrorCounter();
		
		// The caller's listener is added before the counter, so it sees each event before it is
		// counted.
		errorListenerList.addErrorListener(errorListener);
		errorListenerList.addErrorListener(errorCounter);
		
		// Gzipped input is unpacked first so the parser always sees plain SVG.
		InputStream compressedOrNot = StreamUtils.gunzipIfCompressed(input);
		
		// Should not throw a ClassCastException as we should always pass in an appropriate context.
		try {
			pmeContext = ((PMEConverterContext) context);
			Object ast = parse(compressedOrNot, pmeContext, errorListenerList);
			// Parsing may report errors without throwing; this check stops the run before
			// transforming a faulty tree.
			ConversionException2.throwIfErrors(errorCounter);
			// The context is locked only after parsing succeeds; the finally block unlocks it on
			// every exit path.
			pmeContext.lock();
			// Read once after locking so the bundling decision uses the same value the later
			// stages see.
			boolean pmbOutput = pmeContext.isPMBOutput();
			validatePropertySource(pmeContext.getPMEVersionSource(), errorListenerList);
			ast = transform(ast, pmeContext, errorListenerList);
			ConversionException2.throwIfErrors(errorCounter);
			// Output is buffered in memory because bundling needs the complete written PME as its
			// input stream.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The iterator lists the embedded resources found while writing and is handed on to
			// the bundler.
			Iterator iterator = write(ast, baos, pmeContext, errorListenerList);
			ConversionException2.throwIfErrors(errorCounter);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			if (pmbOutput) {
				bundle(bais, output, iterator, pmeContext, errorListenerList);
				ConversionException2.throwIfErrors(errorCounter);
			}
			else {
				StreamUtils.copy(bais, output);
			}
		}
		catch (RuntimeException rex) {
			ErrorEvent errorEvent = new ErrorEvent(rex.getMessage(), "compile_error", new Object[] { rex.getMessage() });
			ConversionException2.report(errorEvent, errorListenerList, rex);
		}
		finally {
			if (pmeContext != null) {
				pmeContext.unlock();
			}
		}
	}
	
	/**
	 * Test that the property source supplies a valid PME content version, and report an error naming
	 * the offending property otherwise.
	 * 
	 * @param propertySource  The property source defining version information for the compilation job.
	 * @param errorListener  The ErrorListener to notify of errors.
	 * @throws ConversionException2 Reported when the version property is missing, malformed, or invalid.
	 */
	private static void validatePropertySource(PMEConverterContext.VersionSource propertySource, ErrorListener errorListener)
	throws ConversionException2 {
		// fromCode returns null for a null, empty or unknown code, and all three cases reach the
		// error report below.
		PmeVersion pmeVersion = PmeVersion.fromCode(propertySource.getCode());
		if (pmeVersion == null) {
			ErrorEvent errorEvent;
			PMEProperty property = propertySource.getProperty();
			if (property != null) {
				if ("svgc.pmeVersion".equals(property.getKey())) {
					errorEvent = new ErrorEvent("invalid_content_version", "invalid_content_version", new Object[] { property.getValue() });
				}
				else if ("svgc.handheldVersion".equals(property.getKey())) {
					errorEvent = new ErrorEvent("invalid_handheld_version", "invalid_handheld_version", new Object[] { property.getValue() });
				}
				else {
					String errorMsg = "unexpected property key: " + property.getKey();
					errorEvent = new ErrorEvent(errorMsg, "compile_error", new Object[] { errorMsg });
				}
			}
			else {
				   String errorMsg = "cannot generate error message: property source not specified";
				   errorEvent = new ErrorEvent(errorMsg, "compile_error", new Object[] { errorMsg });
			}
			// report always throws.
			ConversionException2.report(errorEvent, errorListener);
		}
	}
	
	/**
	 * Parse the input stream, reporting any errors encountered to the specified error listener.
	 * 
	 * @param input  The input SVG document stream.
	 * @param pmeContext  The context information needed for the conversion.
	 * @param errorListener  The error listener to enforce notification to.
	 * @return A generic Object resulting from the parsing.
	 * @throws ConversionException2 Reported when an ErrorEvent is reported to the specified error listener.
	 * @throws IOException Reported when the input stream is not valid.
	 */
	private static Object parse(InputStream input, PMEConverterContext pmeContext, ErrorListener errorListener)
	throws ConversionException2, IOException {
		Converter2 parser = createParser();
		return parser.convert(input, pmeContext, errorListener);
	}
	
	/**
	 * Convert the input document to a PME representation, reporting any errors encountered to the
	 * specified error listener.
	 * 
	 * @param input  The source document to convert.
	 * @param pmeContext  The context information needed for the conversion.
	 * @param errorListener  The error listener to enforce notification to.
	 * @return A generic Object, the PME representation, resulting from the conversion.
	 * @throws ConversionException2  Reported when an ErrorEvent is reported to the specified error listener.
	 */
	private static Object transform(Object input, PMEConverterContext pmeContext, ErrorListener errorListener)
	throws ConversionException2 {
		Converter3 transformer = createOptimizer(pmeContext);
		return transformer.convert(input, pmeContext, errorListener);
	}
	
	/**
	 * Write the PME representation out to a stream, reporting any errors encountered to the
	 * specified error listener.
	 * 
	 * @param input  The source document to write out.
	 * @param output  Output stream where compiled PME file should be written.
	 * @param pmeContext  The context information needed for the conversion.
	 * @param errorListener  The error listener to enforce notification to.
	 * @return An iterator of all embedded resources traversed during stream writing.
	 * @throws ConversionException2  Reported when an ErrorEvent is reported to the specified error listener.
	 * @throws IOException  Reported when there is an I/O error writing out to the output stream.
	 */
	private static Iterator write(Object input, OutputStream output, PMEConverterContext pmeContext, ErrorListener errorListener)
	throws ConversionException2, IOException {
		StreamWriterBase writer = createWriter(pmeContext);
		writer.write(input, output, pmeContext, errorListener);
		return writer.valueIterator();
	}
	
	/**
	 * Bundle the embedded files matching the files as specified by the Iterator input, reporting any errors
	 * encountered to the specified error listener.
	 * 
	 * @param input  The stream resulting from the PME compilation from write().
	 * @param output  Output stream where bundled PMB file should be written.
	 * @param iterator  The Iterator from write() that contains all embedded resource references.
	 * @param pmeContext  The context information needed for the conversion.
	 * @param errorListener  The error listener to enforce notification to.
	 * @throws ConversionException2  Reported when an ErrorEvent is reported to the specified error listener.
	 * @throws IOException  Reported when there is an I/O error with the input/output stream(s)
	 */
	private static void bundle(InputStream input, OutputStream output, Iterator iterator, PMEConverterContext pmeContext, ErrorListener errorListener)
	throws ConversionException2, IOException {
		URL url;
		try {
			url = pmeContext.getInputURL();
		}
		catch (MalformedURLException mue) {
			// An invalid or missing input URL makes bundling impossible, because embedded
			// resources are resolved relative to it.
			throw new RuntimeException("input URL is invalid");
		}
		if (url == null) {
			throw new RuntimeException("input URL is missing");
		}
		UrlConverterContext urlContext = new UrlConverterContext(url);
		PmeStreamCompiler bundler = createBundler(pmeContext, iterator);
		bundler.compile(input, output, urlContext, errorListener);
	}

	/**
	 * Create an SVG Parser
	 * 
	 * @return The SVG Converter
	 */
	private static Converter2 createParser() {
		return new SvgConverter();
	}

	/**
	 * Create a converter that transforms the parsed SVG into a PME representation
	 * 
	 * @return The converter (optimizer)
	 * @throws RuntimeException  If there is no converter for the PME version
	 */
	private static Converter3 createOptimizer(PMEConverterContext pmeContext) {
		PmeVersion version = pmeContext.getPMEVersion();
		// Only four versions are handled; any other version, including null, throws below, and a
		// null version makes the message itself throw NullPointerException.
		if (PmeVersion.VERSION_0_2.equals(version)) {
			return new SvgToPmeConverter();
		}
		if (PmeVersion.VERSION_1_2.equals(version) || PmeVersion.ASCII.equals(version) || PmeVersion.XML.equals(version)) {
			return new PmeFileConverter();
		}
		throw new RuntimeException("There is no SVG compiler for PME version " + version.toString());
	}
	
	/**
	 * Create a writer that writes the PME representation to a stream
	 * 
	 * @return The PME writer
	 * @throws RuntimeException  If there is no writer for the PME version
	 */
	private static StreamWriterBase createWriter(PMEConverterContext context) {
		PmeVersion version = context.getPMEVersion();
		if (PmeVersion.VERSION_0_2.equals(version)) {
			return new PmeStreamWriter();
		}
		if (PmeVersion.VERSION_1_2.equals(version)) {
			return new PmeWriter();
		}
		if (PmeVersion.ASCII.equals(version)) {
			// ASCII and XML writers are loaded by name so that a build without those classes fails
			// only when such output is requested.
			return instantiateWriter("net.rim.plazmic.internal.mediaengine.model.object.v1_0.TestOutput_10");
		}
		if (PmeVersion.XML.equals(version)) {
			return instantiateWriter("net.rim.plazmic.internal.mediaengine.model.object.v1_0.TestXMLOutput_10");
		}
		throw new RuntimeException("There is no PME writer for PME version " + version.toString());
	}
	
	/**
	 * Instantiate a writer by class name and wrap it in a DirectPmeWriter.
	 * 
	 * @param className  The fully qualified name of the writer class.
	 * @return A DirectPmeWriter wrapping the writer if the class can be instantiated
	 */
	private static StreamWriterBase instantiateWriter(String className) {
		try {
			Class clazz = Class.forName(className);
			// The loaded class must implement StreamWriter and have a public no-argument
			// constructor, otherwise a ClassCastException or InstantiationException follows.
			return new DirectPmeWriter((StreamWriter) clazz.newInstance());
		}
		catch (ClassNotFoundException cnfe) {
			throw new RuntimeException("the writer " + className + " is not available in the release build");
		}
		catch (IllegalAccessException iae) {
			throw new RuntimeException(iae);
		}
		catch (InstantiationException ie) {
			throw new RuntimeException(ie);
		}
	}
	
	/**
	 * Create a PMB bundler, which bundles (not compiles) the embedded resources
	 * 
	 * @return The PMB bundler
	 * @throws RuntimeException If there is no bundler for the PME version
	 */
	private static PmeStreamCompiler createBundler(PMEConverterContext pmeContext, final Iterator iterator) {
		PmeVersion pmeVersion = pmeContext.getPMEVersion();
		// ASCII and XML versions have no bundler, so asking for PMB output with them throws.
		if (PmeVersion.VERSION_0_2.equals( pmeVersion) || PmeVersion.VERSION_1_2.equals(pmeVersion)) {
			// the references are already known from writing, so the scanner just returns them
			ReferenceScanner referenceScanner = new ReferenceScanner() {
				public Iterator scan(byte[] bytes) {
					// The same iterator is returned on every call, so it can be walked only once.
					return iterator;
				}
			};
			return new PmbFileConverter(referenceScanner);
		}
		throw new RuntimeException("There is no PMB bundler for PME version " + pmeVersion.toString());
	}
	
	
}
