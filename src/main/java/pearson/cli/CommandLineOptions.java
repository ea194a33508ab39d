/*
 * Registers the program's command-line switches with Apache Commons CLI, parses one argument
 * array, and answers typed queries about the result. The constructor builds the option table and
 * the parser. parseArguments must run before any getter that calls ensureParsed; otherwise that
 * getter throws IllegalStateException. Each getter reads the single option letter shown in its
 * body, so the link from a getter to a switch is found there rather than in its name. Integer
 * getters return -1 for an absent option, and file getters check or create a file at the option's
 * path before returning it.
 */
package pearson.cli;

import java.io.File;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CommandLineOptions implements ProgramOptions {
    /**
     * Used only by printUsage.
     */
    private final HelpFormatter helpFormatter = new HelpFormatter();
    private final Options options = new Options();
    private final CommandLineParser parser;

    /**
     * Null until parseArguments succeeds, and ensureParsed treats that null as a query made too
     * early. A later successful parse replaces the value.
     */
    private CommandLine commandLine;
    
    public CommandLineOptions() {
        // Each entry gives a short letter, a long name, and whether the switch takes a value; the
        // getters below query by the short letter.
        options
            .addOption("g", "debug", false, "Enables debug-level logging.")
            .addOption("l", "log", true, "When supplied, writes logging information to the file specified by <arg>.")
            .addOption("h", "help", false, "Print this help message.")
            .addOption("V", "v", false, "Enables validations to be run before a selection is made.")

           .addOption("D", "calculateDensity", true, "Estimate the density of all forms which satisfy the constraints in the space of all possible forms of the size indicated by the selection number. The parameter to this argument is the time in seconds to let the calculation run.")
           .addOption("C", "inRatioToCASat", false, "Calculate density without ensuring the content area constraints are satisfied")
           
           .addOption("s", "specificationFileName", true, "Path to the XML file containing the LOFT constraints to use during selection.")
           .addOption("p", "itemPoolFileName", true, "Use the specified file as the item pool. This file contains a representation of each item in the pool.")
           .addOption("b", "generateItemPool", true, "Build an item pool file. This switch expects a path to a file which describes the specifications -- how to build -- an item pool file which may be later consumed by the -itemPoolFileName command line option.")
           .addOption("d", "itemPoolOutputFile", true, "When the -generateItemPool is used, this option directs the output file location.")
           .addOption("o", "formOutputFileName", true, "Write the item selection to the specified file.")
           .addOption("n", "selectionNumber", true, "Integer; number of items to select from the pool.")
           .addOption("a", "trials", true, "The number of attempts or trials to limit to which to limit the search algorithm when attempting to make a selection.")
           .addOption("t", "timeOut", true, "Sets the timeout on the selection process; value is in seconds; default value is 60")
           .addOption("x", "xmlM", true, "writes a structured XML file containing messages whose priorities are higher than TRACE and DEBUG.")
           .addOption("u", "numberOfItemListsPerCandidate", true, "is the number of item lists to be generated for a candidate.");
        
        parser = new GnuParser();
    }

    private void ensureParsed() {
        if (commandLine == null) {
            throw new IllegalStateException("You must first parse the arguments before you query them.");
        }
    }
    
    /**
     * Reads the -D value. An absent option gives -1, and non-numeric text makes Integer.valueOf
     * throw NumberFormatException.
     */
    public int getThreadCount() {
        ensureParsed();
        
        final String value;
        if ((value = commandLine.getOptionValue("D")) == null) return -1;
        
        return Integer.valueOf(value);
    }

    /**
     * Returns the raw -o value, or null when -o was not given.
     */
    public String getItemPoolFileName() {
        ensureParsed();
        
        return commandLine.getOptionValue("o");
    }
    
    /**
     * Builds a File from the -d value. With no -d the path is null, and the File constructor
     * throws NullPointerException.
     */
    public File getWorkingDirectory() {
        ensureParsed();
        
        final String path = commandLine.getOptionValue("d");
        final File f = new File(path);
        
        if (!f.exists()) {
            boolean isCreated = false;
            // An IOException during creation prints its message and ends the process with status
            // 1. A false return from createNewFile only prints a warning and falls through to the
            // writability check.
            try { isCreated = f.createNewFile(); } catch (final IOException e) { System.err.println(e.getMessage()); System.exit(1); }
            if (!isCreated) System.err.println(String.format("Could not create file [%s] for the generated item pool output", path));
        }
        
        // A path that still cannot be written, including one that could not be created, ends here
        // with IllegalArgumentException.
        if (!f.canWrite()) {
            throw new IllegalArgumentException(String.format(
            		"File %s specified for argument [-b/--generateItemPool] cannot be opened for writing.", 
            		path
            ));
        }
        
        return f;
    }
    
    public String getSpecificationFileName() {
        ensureParsed();
        
        return commandLine.getOptionValue("p");
    }
    
    /**
     * Unlike getWorkingDirectory, this never creates the file: the -b path must already exist, or
     * IllegalArgumentException is thrown.
     */
    public File getItemPoolFile() {
        ensureParsed();
        
        final String path = commandLine.getOptionValue("b");
        final File f = new File(path);
        if (!f.exists()) {
            throw new IllegalArgumentException(String.format("File %s specified for argument [-s/--specificationFileName] does not exist", path));
        }
        
        return f;
    }
    
    /**
     * Returns the raw -l value, or null.
     */
    public String getFormOutputFileName() {
        ensureParsed();
        
        return commandLine.getOptionValue("l");
    }
    
    public int getSelectionNumberValue() {
        ensureParsed();
        
        final String value;
        if ((value = commandLine.getOptionValue("n")) == null) return -1;
        
        return Integer.valueOf(value);
    }

    public int getTimeoutSeconds() {
        ensureParsed();
        
        final String value;
        if ((value = commandLine.getOptionValue("t")) == null) return -1;
        
        return Integer.valueOf(value);
    }

    /**
     * Returns the raw -s value as a string, with no parsing.
     */
    public String getSeed() {
        ensureParsed();
        
        return commandLine.getOptionValue("s");
    }
    
    /**
     * Applies the same -1 default and NumberFormatException rule as getThreadCount, here to -a.
     */
    public int getMaxAttempts() {
        ensureParsed();
        
        final String value;
        if ((value = commandLine.getOptionValue("a")) == null) return -1;
        
        return Integer.valueOf(value);
    }
    
    /**
     * Repeats the create-then-check sequence of getWorkingDirectory for the -x path.
     */
    public File getOutputFile() {
        ensureParsed();
        
        final String path = commandLine.getOptionValue("x");
        final File f = new File(path);
        
        if (!f.exists()) {
            boolean isCreated = false;
            try { isCreated = f.createNewFile(); } catch (final IOException e) { System.err.println(e.getMessage()); System.exit(1); }
            if (!isCreated) System.err.println(String.format("Could not create file [%s] for the generated item pool output", path));
        }
        
        if (!f.canWrite()) {
            throw new IllegalArgumentException(String.format("File %s specified for argument -xmlM cannot be opened for writing.", path));
        }
        
        return f;
    }
    
    /**
     * True whenever -D is present, whatever its value.
     */
    public boolean isVerbose() {
        ensureParsed();
        return commandLine.hasOption("D");
    }
    
    public boolean isDebug() {
        ensureParsed();
        return commandLine.hasOption("g");
    }
    
    /**
     * True when -C is present.
     */
    public boolean isQuiet() {
        ensureParsed();
        return commandLine.hasOption("C");
    }

    /**
     * Queries the key pSIF and yields null when the parsed line holds no value for it.
     */
    public String getLabel() {
        ensureParsed();
        return commandLine.getOptionValue("pSIF");
    }

    /**
     * Returns a constant and reads no parsed state, so it needs no ensureParsed.
     */
    public boolean isFixed() {
        return false;
    }

    public int getMinimumSelection() {
        ensureParsed();
        
        final String value;
        // An absent -u gives 1 rather than the -1 the other integer getters use.
        if ((value = commandLine.getOptionValue("u")) == null) return 1; // the default value here is: 1
        
        return Integer.valueOf(value);
    }

    /**
     * Constant 0, independent of the parsed arguments.
     */
    public int getMaximumSelection() {
        return 0;
    }

    /**
     * Strict is the default; only the presence of -V turns it off.
     */
    public boolean isStrict() {
        ensureParsed();
        if (!commandLine.hasOption("V")) return true;
        else return false;
    }
    
    public void parseArguments(String[] arguments) {
        try {
            this.commandLine = parser.parse(options, arguments);
        } catch (final ParseException pe) {
            // Wrapping ParseException keeps the method free of checked exceptions. On failure
            // commandLine keeps its previous value, so it stays null if no parse has yet
            // succeeded.
            throw new IllegalArgumentException(pe); 
        }
    }

    public void printUsage() {
        // Prints to standard output under the command name geckConsole, listing every registered
        // option.
        helpFormatter.printHelp("geckConsole", options);  
    }
}
