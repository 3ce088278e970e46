package net.rim.plazmic.app.svgcompiler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ErrorEvent;
import net.rim.plazmic.internal.converter.ErrorListener;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import unnamed.AnimationException;
import unnamed.CompilerHost;
import unnamed.ConversionException2;
import unnamed.ErrorCounter;
import unnamed.ErrorListenerList;
import unnamed.MessageBundle;
import unnamed.MessageException;
import unnamed.MimeTypes;
import unnamed.OptionParser;
import unnamed.PmeStreamCompiler;
import unnamed.PmeVersion;
import unnamed.Severity;
import unnamed.SvgToPmeConverter2;
import unnamed.TextNode;
import unnamed.UrlUtils;
import unnamed.ValueMatcher;

/**
 * Command-line host for the SVG compiler. Exit codes: 0 after help, version or a full run with no
 * reported error; 1 when an input cannot be read; 2 when an output cannot be written; 3 for option
 * errors; 4 when the -p file cannot be read; 5 when any error event was reported.
 */
public class Main implements CompilerHost
{
    /**
     * The properties for the svg compiler.
     */
    private final Properties properties;

    /**
     * The error level filter.  If the event severity is at or less
     * than the error level, then the event is output.
     */
    private Severity errorLevel = PMEConverterContext.DEFAULT_ERROR_LEVEL;

    /**
     * This object will display all messages to the screen.
     */
    private final ErrorListener errorListener = new ErrorListener() {

        public void converterWarning( ErrorEvent e ) {
            // The level is read on every event, so a change to errorLevel takes effect immediately.
            if( errorLevel.isAtMost( Severity.WARNING ) ) {
                printEvent( messages.getOrDefault( "warning", "Warning: " ), e );
            }
        }

        public void converterError( ErrorEvent e ) {
            // Set before filtering, so an error that is not displayed still fails the run.
            errorOccurred = true;
            if( errorLevel.isAtMost( Severity.ERROR ) ) {
                // The default prefix is used when the message bundle has no entry.
                printEvent( messages.getOrDefault( "error", "Error: " ), e );
            }
        }

        public void converterMessage( ErrorEvent e ) {
            if( errorLevel.isAtMost( Severity.MESSAGE ) ) {
                printEvent( messages.getOrDefault( "message", "Message: " ), e );
            }
        }
    };

    /**
     * A flag indicating whether or not this instance has encountered
     * an error.
     */
    private boolean errorOccurred = false;

    /**
     * Stream for writing all messages to the screen.
     */
    private final PrintStream out = System.out;

    /**
     * The locale-sensitive message bundle we should use when formatting
     * displayed messages.
     */
    private final MessageBundle messages;

    /**
     * Constructor for object.
     */
    public Main() {
        // Never fails. When no svgc.properties is found or it cannot be read, the properties are
        // empty.
        this.properties = loadProperties();

        //
        // Load the localized messages if we can.  Otherwise, pre-localized English
        // messages will be used.
        //
        MessageBundle m;
        try {
            // The fallback path may call printLine before messages is assigned; printLine only
            // uses out, which is already set by its field initializer.
            m = MessageBundle.load( SVGCompiler.SVGC_MESSAGE_RESOURCE );
        } catch( AnimationException e ) {
            printLine( "Warning: Could not load localized messages!" );
            m = MessageBundle.empty();
        }
        this.messages = m;
    }

    /**
     * Main work flow of application program.  Arguments are in the format
     * "-switch value".
     *
     * @param args Command line arguments specified on the command line when
     *        launching the compiler.
     **/
    public static void main( String[] args ) throws Exception {
        Main main = new Main();
        main.run( args );
        // Any error event, including errors below the display level, sets errorOccurred and so
        // gives exit code 5.
        if( main.hasErrors() )
            System.exit( 5 );
        else
            System.exit( 0 );
    }

    private void run( String[] args ) {
        OptionParser op = new OptionParser();
        ValueMatcher help = new ValueMatcher( "help" );
        ValueMatcher version = new ValueMatcher( "version" );
        ValueMatcher scon = new ValueMatcher( "splitcomplex" );
        ValueMatcher ncon = new ValueMatcher( "nosplitcomplex" );
        ValueMatcher pmb = new ValueMatcher( "pmb" );
        ValueMatcher nover = new ValueMatcher( "noversion" );
        TextNode pme =  new TextNode( "pme" );

        TextNode logfile = new TextNode( "logfile" );
        TextNode outputfile = new TextNode( "o" );
        TextNode outputfileabs = new TextNode( "outputFileAbsolute" );
        TextNode propfile = new TextNode( "p" );
        TextNode errlevel = new TextNode( "errorlevel" );
        TextNode encoding = new TextNode( "outputencoding" );
        TextNode bgcolor = new TextNode( "bgcolor" );

        op.addOption( help );
        op.addOption( version );
        op.addOption( scon );
        op.addOption( ncon );
        op.addOption( pmb );
        op.addOption( logfile );
        op.addOption( outputfile );
        op.addOption( outputfileabs );
        op.addOption( propfile );
        op.addOption( errlevel );
        op.addOption( encoding );
        op.addOption( pme );
        op.addOption( bgcolor );
        op.addOption( nover );

        int numOptions = 0;
        try {
            // A parse failure ends the run with exit 3 before any operand is looked at.
            numOptions = op.parse( args );
        } catch ( MessageException e ) {
            printLine( messages.format( "unrecognized_option",
                                        new Object[] { "", e.getDetail() } ).trim() );
            System.exit( 3 );
        }

        Enumeration operands = op.operands();

        boolean showVersion = version.isEnabled();
        boolean showHelp = help.isEnabled();

        // Usage is printed when the parser reports no options or -help is set. -version takes
        // precedence over both.
        if ( ( (numOptions == 0) || (showHelp == true) ) &&
             showVersion == false ) {
            this.printUsage();
            System.exit( 0 );
        }

        if ( showVersion == true ) {
            printLine( messages.format( "version", new Object[]{ "" } )
                       .concat( SVGCompiler.SVGC_VERSION_NUM ).concat( "20" ).trim() );

            if ( help.getLabel() != null ) {
                this.printUsage();
            }
            System.exit( 0 );
        }

        // -logfile is accepted by the parser but always ends the run with exit 3.
        if ( logfile.isEnabled() ) {
            printLine( messages.format( "logfile_error", new Object[] { "" } )
                       .trim() );
            System.exit( 3 );
        }

        PMEConverterContext context = new PMEConverterContext();
        // Each source is stored at its own specification level, so the context can tell the config
        // file, the -p file and the command line apart.
        context.setProperties( PMEConverterContext.SpecificationLevel.DEFAULT_PROPERTIES_FILE,
                               properties );

        if ( propfile.getLabel() != null ) {
            String propfname = propfile.getLabel();
            try {
                Properties propfileprops = new Properties();
                // A property file that cannot be opened or read ends the run with exit 4 after one
                // error event.
                FileInputStream propstream = new FileInputStream( propfname );
                propfileprops.load( propstream );
                propstream.close();
                context.setProperties( PMEConverterContext.SpecificationLevel.PROPERTIES_FILE,
                                       propfileprops );
            } catch ( IOException e ) {
                ErrorEvent ev = new ErrorEvent( "propfile_not_read", "propfile_not_read", new Object[] { propfname } );
                errorListener.converterError( ev );
                System.exit( 4 );
            }
        }

        //
        // An option is enabled if it is specified, and disabled if it was not.
        // Thus defaults are overridden even when an option is explicitly set to
        // its default value.
        //
        if ( scon.isEnabled() ) {
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.splitcomplex",
                                 String.valueOf( true ) );
        }

        if ( ncon.isEnabled() ) {
            // When both -splitcomplex and -nosplitcomplex are given, this value is set second at
            // the same level.
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.splitcomplex",
                                 String.valueOf( false ) );
        }

        if ( nover.isEnabled() ) {
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.includeVersion",
                                 String.valueOf( false ) );
        }

        if ( encoding.getLabel() != null ) {
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.outputencoding",
                                 encoding.getLabel() );
        }

        if ( bgcolor.getLabel() != null ) {
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.bgColor",
                                 bgcolor.getLabel() );
        }

        if ( pme.isEnabled() ) {
            String pmeVersion = pme.getLabel();
            PmeVersion pmev = PmeVersion.fromCode( pmeVersion );
            if ( pmev == null ) {
                String opt = "-pme " + pmeVersion;
                printLine( messages.format( "unrecognized_option",
                                            new Object[] { "",opt } ).trim() );
                // The return only stops the code below from using a null pmev.
                System.exit( 3 );
                return;
            }
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.pmeVersion",
                                 pmev.getCode() );
        }

        if ( pmb.isEnabled() ) {
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.pmbOutput",
                                 String.valueOf( true ) );
        }

        if ( errlevel.getLabel() != null ) {
            context.setProperty( PMEConverterContext.SpecificationLevel.COMMAND_LINE,
                                 "svgc.errorLevel",
                                 errlevel.getLabel() );
        }

        // Read only after every level is set, so the listener filters by the resolved level.
        // Events reported earlier, such as a property file error, were filtered by the default
        // level.
        this.errorLevel = context.getErrorLevel();

        List files = new Vector();
        while ( operands.hasMoreElements() ) {
            // Each operand may expand to several paths; the order of operands is kept.
            List l =
                UrlUtils.expandWildcard( (String)operands.nextElement() );
            files.addAll( l );
        }

        // Runs after wildcard expansion, so a single pattern that matches two files also ends the
        // run with exit 3. An empty file list passes.
        this.checkOutputOption(outputfile, files, "o");
        this.checkOutputOption(outputfileabs, files, "outputFileAbsolute");

        String outputFileName = null;
        // When both output options are given, -outputFileAbsolute wins.
        if ( outputfileabs.isEnabled() ) {
            outputFileName = outputfileabs.getLabel();
        }
        else {
            outputFileName = outputfile.getLabel();
        }
        // An explicit output name is applied to every file. The checks above keep that to at most
        // one file.
        this.compileFiles( files.iterator(), outputFileName, context );
    }

    /**
     *
     * checks that there is only one filename for output options
     *
     * @param toCheck the output option to be checked
     * @param inputFiles the list of the input files
     * @param errLabel the label for the error message
     *
     **/
    private void checkOutputOption( TextNode toCheck, List inputFiles, String errLabel ) {
        if (toCheck.isEnabled() && inputFiles.size() > 1 ) {
            printLine( messages.format( "invalid_input_for_output_option",
                                        new Object[] { "", errLabel } ).trim() );
            System.exit( 3 );
        }
    }

    /**
     * Attempts to compile the given files using the given context.
     *
     * @param files an Iterator over the file paths to compile
     * @param outputName the path of the file to output to; if null, the output is
     *   placed at the source name, with the extension replaced
     * @param context the context to use during compilation
     **/
    private void compileFiles( Iterator files, String outputName,
                               PMEConverterContext context )
    {
        int totalWarnings = 0;
        int totalMessages = 0;
        int totalErrors = 0;
        int files_succeeded = 0;
        int files_failed = 0;

        MimeTypes mimeTypes = MimeTypes.getInstance();
        String pmePostfix = mimeTypes.extensionForMime("application/x-vnd.rim.pme");
        String pmbPostfix = mimeTypes.extensionForMime("application/x-vnd.rim.pme.b");

        // The banner goes through the listener, so it only appears when the error level allows
        // messages.
        errorListener.converterMessage( new ErrorEvent( "", "version",
                                                        new Object[] { "20" } ) );
        errorListener.converterMessage( new ErrorEvent( "", "copyright_notice" ) );
        errorListener.converterMessage( new ErrorEvent( "", "website" ) );

        while ( files.hasNext() ) {
            String fileName = (String)files.next();

            //
            // Input is taken as file paths only; URL-based input is not
            // supported.  The file's URL is derived from its path.
            //
            File inputFile = new File( fileName );

            ErrorCounter counter = new ErrorCounter();

            // The whole result is buffered in memory and written only when the file has no errors.
            // A failed file leaves no output file.
            ByteArrayOutputStream compOutput = new ByteArrayOutputStream();
            try {
                InputStream source =
                    new BufferedInputStream( new FileInputStream( inputFile ) );
                // Passed on to the converter as svgc.svgURL.
                URL url = inputFile.toURI().toURL();

                String message = "Compiling file " + fileName;

                errorListener.converterMessage( new ErrorEvent( message,
                                                                "compiling_file",
                                                                new Object[] { fileName } ) );

                compileStream( source, compOutput, context, url, counter );
                compOutput.close();
                source.close();
            } catch ( IOException e ) {
                ErrorEvent ce = new ErrorEvent( "inputfile_not_opened", "inputfile_not_opened",
                                                new Object[] { fileName } );
                errorListener.converterError( ce );
                System.exit( 1 );
                return;
            }

            // Reported as a warning, so the counts are hidden when only errors are shown.
            errorListener.converterWarning( new ErrorEvent("num_warnings_and_messages", "num_warnings_and_messages",
                                                           new Object[] { "" + counter.getWarningCount(), "" + counter.getMessageCount() } ));

            if ( counter.getErrorCount() == 0 ) {
                String outFileName = null;
                String ext = null;

                // Read after compiling, because compileStream may have copied svgc.pmbOutput back
                // into this context.
                boolean isPMB = context.isPMBOutput();

                if ( outputName == null ) {
                    // The extension comes from the MIME table. The .pmb-style extension is used
                    // when binary output is on.
                    ext = ( isPMB ? pmbPostfix : pmePostfix );
                    outFileName = UrlUtils.replaceExtension( fileName, ext );
                } else {
                    outFileName = outputName;
                }

                try {
                    OutputStream os = new FileOutputStream( outFileName );
                    os.write( compOutput.toByteArray() );
                    os.close();
                } catch ( IOException e ) {
                    ErrorEvent ce = new ErrorEvent( "outputfile_not_opened",
                                                    "outputfile_not_opened", new Object[] { outFileName } );
                    errorListener.converterError( ce );
                    System.exit( 2 );
                    return;
                }

                String message = "Compilation Complete (" + outFileName + ").";

                ErrorEvent ce = new ErrorEvent( message, "compilation_complete",
                                                new Object[] { fileName, outFileName } );
                errorListener.converterMessage( ce );
                files_succeeded++;
            }

            else {

                String message = messages.format( "error_encountered_exiting", new Object[] { "" + counter.getErrorCount() } );

                //
                // Output errors to stdout
                //
                printLine( message );
                files_failed++;
            }

            totalWarnings += counter.getWarningCount();
            totalMessages += counter.getMessageCount();
            totalErrors += counter.getErrorCount();
        }

        // The summary only appears when more than one file was processed.
        if( files_succeeded+files_failed > 1 ) {
            ErrorEvent ce = new ErrorEvent( "summary", "summary",
                                            new Object[] {
                                                new Integer(files_succeeded), new Integer(files_failed)
                                            });
            errorListener.converterWarning( ce );

        }
    }

    /**
     * Attempts to compile the SVG from the InputStream into PME in
     * the OutputStream.
     *
     * @param input the input stream containing SVG data to compile
     * @param output the output stream to which the compiled output is written
     * @param context the context to use during compilation
     * @param url the URL of the currently compiled SVG file
     * @param counter the error counter which accepts errors from the compilation
     * @throws IOException if the input can not be read or the output can not be written
     **/
    private void compileStream( InputStream input,
                                ByteArrayOutputStream output,
                                PMEConverterContext context,
                                URL url,
                                ErrorCounter counter )
        throws IOException
    {
        // The counter receives the same events as the screen listener, so per-file counts match
        // what was reported.
        ErrorListenerList listenerList = new ErrorListenerList();

        listenerList.addErrorListener( errorListener );
        listenerList.addErrorListener( counter );

        PMEConverterContext copy = null;
        try {
            // Each file gets its own copy, so svgc.svgURL of one file never reaches the next. Only
            // pmbOutput is copied back into the shared context.
            copy = (PMEConverterContext)context.clone();
        } catch ( CloneNotSupportedException cnse ) {
            // PMEConverterContext is expected to support clone. A failure here is unrecoverable.
            throw new RuntimeException( cnse );
        }
        copy.setProperty( PMEConverterContext.SpecificationLevel.LOWEST,
                          "svgc.svgURL", url.toString() );
        PmeStreamCompiler compiler = new SvgToPmeConverter2();
        try {
            compiler.compile( input, output, copy, listenerList );
            if( copy.isPMBOutput() )
                context.setPropertyFromSource( "svgc.pmbOutput", copy );
        } catch( ConversionException2 e ) {
            // Do nothing - errors should be handled in listeners.
        } catch ( RuntimeException re ) {
            // Turns an unexpected failure into an error event, so the file counts as failed and
            // the exit code becomes 5. The message may be null.
            listenerList.converterError( new ErrorEvent( re.getMessage(),
                                                         "compile_error", new Object[] { re.getMessage() } ) );
        }
    }

    /**
     * Prints usage text to the err PrintStream.
     **/
    public void printUsage( ) {
        // Usage goes to System.err, while all other output goes to System.out.
        System.err.println( "" );
        System.err.println( messages.getString( "usage_usage" ) );
        System.err.println( "    " + messages.getString( "usage_command" ) );
        System.err.println( messages.getString( "usage_options" ) );
        System.err.println( "    -help" + "\n" + "\t"
                            + messages.getString( "usage_help_desc" ) );
        System.err.println( "    -version" + "\n" + "\t"
                            + messages.getString( "usage_version_desc" ) );
        System.err.println( "    -errorlevel" + "\n" + '\t'
                            + "errors" + "    "
                            + messages.getString( "usage_errorlevel_desc_1" )
                            + "\n" + '\t'
                            + "warnings" + "  "
                            + messages.getString( "usage_errorlevel_desc_2" )
                            + "\n" + '\t'
                            + "messages" + "  "
                            + messages.getString( "usage_errorlevel_desc_3" ) );
        System.err.println( "    -splitcomplex" + "\n" + "\t"
                            + messages.getString( "usage_splitcomplex_desc" ) );
        System.err.println( "    -nosplitcomplex" + "\n" + "\t"
                            + messages.getString( "usage_nosplitcomplex_desc" ) );
        System.err.println( "    -pmb" + "\n" + "\t"
                            + messages.getString( "usage_pmb_desc" ) );
        System.err.println( "    -p <propertyfile>" + "\n" + "\t"
                            + messages.getString( "usage_propertyfile_desc" ) );
        System.err.println( "    -outputencoding <encoding>" + "\n" + "\t"
                            + messages.getString( "usage_outputencoding_desc" ) );
        System.err.println( "    -bgcolor <color>" + "\n" + "\t"
                            + messages.getString( "usage_bgcolor_desc" ) );
        System.err.println( "    -outputFileAbsolute <outputfile>" + "\n" + "\t"
                            + messages.getString( "usage_outputfile_desc" ) );
    }

    public static Properties loadProperties() {
        String fileName = findConfigFile( "svgc.properties" );
        Properties props = new Properties();
        if( fileName != null ) {
            InputStream input = null;
            try {
                input = new FileInputStream( fileName );
                // A separate Properties object is used, so a load that fails part way leaves the
                // result empty rather than half filled.
                Properties newProps = new Properties();
                newProps.load( input );
                props = newProps;
            } catch( IOException e ) {
                // Simply continue with empty properties on this failure.
            } finally {
                if( input != null )
                    try {
                        input.close();
                    } catch( Exception e ) {}
            }
        }
        return props;
    }

    /**
     * Finds the given configuration file by searching the working
     * directory, the home directory, and then the classpath in order
     * to find the given configuration file.
     *
     * @param fileName the file name to find
     * @return the path of the configuration file
     **/
    public static String findConfigFile( String fileName ) {
        // The search order is the working directory, then the home directory, then the class path.
        // Returns null when none of them has the file.
        String fileSep = System.getProperty( "file.separator" );
        String configFile = System.getProperty( "user.dir" ) + fileSep + fileName;
        if( !new File( configFile ).exists() ) {
            configFile = System.getProperty( "user.home" ) + fileSep + fileName;
            if( !new File( configFile ).exists() ) {
                ClassLoader cl = Main.class.getClassLoader();
                URL url = cl.getResource( fileName );
                if( url != null ) {
                    // A class path hit is only used when it resolves to an existing plain file, so
                    // a resource inside a jar gives null. The URL is decoded, so a folder whose
                    // name holds a space is found.
                    try {
                        configFile = new File( url.toURI() ).getPath();
                    } catch( Exception e ) {
                        configFile = url.getFile();
                    }
                    if( !new File( configFile ).exists() ) {
                        configFile = null;
                    }
                } else {
                    configFile = null;
                }
            }
        }
        return configFile;
    }

    /**
     * Prints the given string to the output.
     *
     * @param message the message to print
     **/
    private void printLine( String message ) {
        this.out.println( message );
    }

    /**
     * Prints the given error event to the output with a pretext derived
     * from the given type and error id.
     *
     * @param type the type of the event (error, warning, message)
     * @param e the event to print
     **/
    private void printEvent( String type, ErrorEvent e ) {
        // A null type is rejected before any output.
        if( type == null )
            throw new NullPointerException( "type must not be null" );
        String errId = e.getId();
        Object[] ctx = e.getContextualData();
        String line = null;
        if( ctx != null ) {
            // With contextual data the localized text is used. If no text exists for the id, the
            // raw message is printed without the type prefix.
            line = this.messages.formatPrepended( errId, type, ctx );
            if( line != null ) {
                this.printLine( line );
            } else {
                this.printLine( e.getMessage() );
            }
        } else {
            // Without contextual data the output is prefix plus message, for example "Warning: "
            // followed by the message.
            this.printLine( type + e.getMessage() );
        }
    }

    /**
     * Returns whether this host has detected any errors.
     *
     * @return true if an error has occurred; false otherwise
     **/
    public boolean hasErrors() {
        // Only ever set to true in this code, so it stays true once any error was reported.
        return this.errorOccurred;
    }
}
