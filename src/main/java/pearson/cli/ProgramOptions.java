package pearson.cli;

import java.io.File;

/**
 * Read-only view of the parsed command line, plus parsing and usage printing.
 */
public interface ProgramOptions
{
    File getWorkingDirectory();

    /**
     * @return The item pool file name taken from the command line or null if no argument is given. It is up to
     * the client to determine what this should be resolved to (file system vs. classpath, etc)
     */
    String getItemPoolFileName ();

    /**
     * @return The form output file name or null if none is given. It is up to
     * the client to determine what this should be resolved to (file system vs. classpath, etc)
     */
    String getFormOutputFileName();

    String getSpecificationFileName();

    File getItemPoolFile();

    File getOutputFile();

    int getSelectionNumberValue();

    int getMaxAttempts();

    String getSeed();

    void parseArguments(String[] arguments);

    void printUsage();

    boolean isVerbose();

    boolean isDebug();

    boolean isQuiet();

    boolean isStrict();

    /**
     * The default is -1.
     */
    int getThreadCount();

    /**
     * The default is 60 seconds.
     */
    int getTimeoutSeconds();

    String getLabel();

    boolean isFixed();

    int getMinimumSelection();

    int getMaximumSelection();
}
