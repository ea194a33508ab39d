package pearson.cli;

import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import pearson.selection.DefaultExclusionFilter;
import pearson.selection.ExclusionFilter;
import pearson.messages.Log4jMessageHandler;

/**
 * This class is the base class for command line applications.
 */
public class BaseApplication {
    protected static final Logger logger = Logger.getLogger(BaseApplication.class);
    protected static final String LOG_PATTERN = "%d{ISO8601}: %-5p: %m%n";

    static {
        // The console appender and INFO level are set once when the class loads, before any
        // application is constructed.
        BasicConfigurator.configure(new ConsoleAppender(new PatternLayout(LOG_PATTERN)));
        Logger.getRootLogger().setLevel(Level.INFO);
    }

    private final ProgramOptions optionParser;
    private SelectorContext selectionEngine;

    /** The exclusion filter handed to the selection engine. */
    private final ExclusionFilter formSpec;

    /**
     * The path to the item pool file.
     */
    private String itemPoolFile;

    /** The sampling time in seconds. */
    private int samplingTimeSeconds;

    /** The number of items to be selected for a form. */
    private int selectionNumber;

    /** The name of the specification file. */
    private String specFileName;


    /**
     * Enables console and file logging.
     *
     * @param debug {@code true} to enable DEBUG messages.
     * @param logFileName The name (and path relative to the current working directory) of the output log.
     */
    protected static void enableLogging(boolean debug, String logFileName) {
        if (debug) {
            // Debug only raises the level; the default stays INFO otherwise.
            Logger.getRootLogger().setLevel(Level.DEBUG);
        }

        if (logFileName != null) {
            try {
                // The file appender is added alongside the console appender, so messages go to
                // both; a failure to open the file is logged and the console continues.
                Logger.getRootLogger().addAppender(new FileAppender(new PatternLayout(LOG_PATTERN), logFileName));
            } catch (IOException e) {
                logger.log(Level.ERROR, e);
            }
        }
    }

    /**
     * Logs an error message if a file name was not provided.
     *
     * @param option The option (enum) that was missing.
     * @param fileName  The file name parameter.
     * @return {@code true} if {@code fileName} is non-{@code null}.
     */
    protected static boolean requireFile(OptionKey option, String fileName) {
        // Only null counts as missing; an empty name passes and any later file check must catch
        // it.
        if (fileName == null) {
            logger.error(String.format("Missing required file for argument %s", option));
            return false;
        }
        return true;
    }

    /**
     * Constructs the query processor the command line application.
     */
    public BaseApplication() {
        // The engine gets the log4j message handler and the exclusion filter at construction, so
        // both are in place before configure runs.
        this.optionParser = new CommandLineOptions2();
        this.selectionEngine = new SelectorContextImpl();
        selectionEngine.addMessageHandler(new Log4jMessageHandler());
        formSpec = new DefaultExclusionFilter();
        selectionEngine.setEligibilityFilter(formSpec);
    }

    /**
     * Gets the command line parser.
     *
     * @return the command line parser.
     */
    ProgramOptions getOptionParser() {
        return optionParser;
    }

    /**
     * Gets the {@link SelectorContext} implementation instance.
     *
     * @return the selection engine.
     */
    SelectorContext getSelectionEngine() {
        return selectionEngine;
    }

    /**
     * Gets the exclusion filter.
     *
     * @return the object used to determine whether to exclude an item from the next selection.
     */
    public ExclusionFilter getFormSpec() {
        return formSpec;
    }

    /**
     * Gets the name of the file from which to load the item pool.
     *
     * @return the file name
     */
    String getItemPoolFile() {
        return itemPoolFile;
    }

    /**
     * Gets the sampling time used for density calculation.
     *
     * @return the number of seconds.
     */
    int getSamplingTime() {
        return samplingTimeSeconds;
    }

    /**
     * Gets the number of items to be selected for a form.
     *
     * @return the selection number.
     */
    int getSelectionNumber() {
        return selectionNumber;
    }

    /**
     * Gets the name of the XML file specifying LOFT constraints and content area information.
     *
     * @return the file name.
     */
    String getSpecFileName() {
        return specFileName;
    }

    /**
     * Configure the application based on the command-line arguments.
     *
     * @param args The invocation arguments (e.g. {@code String[] args} in the static main methods).
     */
    void configure(String[] args) {
        ProgramOptions opts = getOptionParser();
        opts.parseArguments(args);
        // The option parser getters do not match these setters by name; this mapping decides which
        // command line value fills the selection number, item pool file, sampling time and
        // specification file.
        setSelectionNumber(opts.getTimeoutSeconds());
        setItemPoolFile(opts.getSpecificationFileName());
        setSamplingTime(opts.getSelectionNumberValue());
        setSpecFileName(opts.getSeed());
        // Debug logging and the log file are enabled only after parsing, so parse messages use the
        // default INFO console setup.
        enableLogging(opts.isDebug(), opts.getFormOutputFileName());
    }


    /**
     * Sets the engine used to search for items that satisfy the constraints.
     *
     * @param selectionEngine The engine to be used.
     */
    public void setSelectionEngine(SelectorContext selectionEngine) {
        this.selectionEngine = selectionEngine;
    }

    /**
     * Sets the item pool file name.
     *
     * @param itemPoolFile The item pool file name.
     */
    public void setItemPoolFile(String itemPoolFile) {
        this.itemPoolFile = itemPoolFile;
    }

    /**
     * This method is used to override the default sampling time.
     *
     * @param timeSeconds The sampling time in seconds.
     */
    public void setSamplingTime(int timeSeconds) {
        this.samplingTimeSeconds = timeSeconds;
    }

    /**
     * Sets the number of items to be selected for a form.
     *
     * @param seed The selection number.
     */
    void setSelectionNumber(int seed) {
        this.selectionNumber = seed;
    }

    /**
     * Sets the name of the XML file specifying LOFT constraint and content area information.
     *
     * @param specFileName The file name.
     */
    public void setSpecFileName(String specFileName) {
        this.specFileName = specFileName;
    }

}
