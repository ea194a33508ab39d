/*
 * Holds the command-line settings and fills them from an argument array. parseArguments resolves
 * each argument to an OptionKey and lets the matching handler write into this object, either
 * through its setters or directly into its package-private fields. Fields start with defaults (60
 * second timeout, thread count -1, minimum and maximum selection 1, working directory from the
 * user.dir property) and keep them unless an option changes them. The getters return the current
 * field values.
 */
package pearson.cli;

import java.io.File;

public class CommandLineOptions2
    implements ProgramOptions
{
    /**
     * Usage text naming the four options listed as required. It is used only as the exception
     * message when a value arrives before any option key.
     */
    private static final String usageTemplate =
        String.format(
            "Required args: %s specificationXMLFileName %s itemPoolFileName %s formOutputFileName %s selectionNumber",
            OptionKey.sFN, OptionKey.iPFN , OptionKey.fOFN, OptionKey.sN);

    @Override public File getWorkingDirectory() {return workingDirectory;}
    public void setWorkingDirectory(File wd){this.workingDirectory = wd;}

    @Override public String getFormOutputFileName(){return formOutputFileName;}
    public void setFormOutputFileName(String fileName){this.formOutputFileName = fileName;}

    @Override public File getOutputFile(){return outputFile;}

    @Override public int getTimeoutSeconds(){return timeoutSeconds;}

    public void setTimeoutSeconds(int timeoutSeconds){
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override public boolean isStrict(){return this.strict;}
    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    @Override public boolean isVerbose(){return verbose;}
    public void setVerbose(boolean verbose){this.verbose = verbose;}

    @Override public int getThreadCount(){return this.threadCount;}

    @Override public boolean isDebug(){return this.debug;}
    public void setDebug(boolean debug){this.debug = debug;}

    @Override public String getItemPoolFileName(){return itemPoolFileName;}

    @Override public String getSpecificationFileName(){return this.label;}

    @Override public File getItemPoolFile(){return this.itemPoolFile;}

    @Override public int getSelectionNumberValue(){return this.selectionNumberValue;}
    @Override public int getMaxAttempts(){return maxAttempts;}

    @Override public String getSeed(){return seed;}

    @Override public void parseArguments(String[] arguments)
    {
        // An option key switches the current option; any other argument is a value for the last option seen.
        OptionKey lastOption = null;
        for(String arg : arguments)
        {
            // A null from forArgument marks arg as a value rather than a key. A key is applied at
            // once, before any value follows it. For arguments K v1 v2, K is applied, then v1 and
            // v2 are each applied through K's withValue handler. So one key may take several
            // values, and where the handlers assign the same field, the later value wins.
            OptionKey nextOption = OptionKey.forArgument(arg);
            lastOption = nextOption != null ? nextOption : lastOption;
            if(nextOption != null){nextOption.applyTo(this);}
            else {
                // A value as the very first argument has no option to attach to, so it is rejected
                // with the usage text.
                if(lastOption == null){throw new IllegalArgumentException(usageTemplate);}
                lastOption.withValue(arg).applyTo(this);
            }
        }
    }

    @Override public void printUsage(){}

    public void setLabel(String label){this.label = label;}

    public void setItemPoolFile(File value){this.itemPoolFile = value;}

    public void setSelectionNumber(int value){this.selectionNumberValue = value;}

    public void setMaxAttempts(int value){this.maxAttempts = value;}

    public void setSeed(String value){this.seed = value;}

    @Override public boolean isQuiet(){return this.quiet;}

    public void setQuiet(boolean value){this.quiet = value;}

    @Override public String getLabel(){return this.labelText;}

    @Override public boolean isFixed(){return this.fixedFlag;}

    @Override public int getMinimumSelection(){return this.minimumSelection;}

    @Override public int getMaximumSelection(){return this.maximumSelection;}

    public void setLabelText(String labelText){this.labelText = labelText;}

    final void setFixed(boolean fixed){this.fixedFlag = fixed;}

    /**
     * Package-private fields such as this one are written directly by option handlers in this
     * package, not through setters.
     */
    int maximumSelection = 1;
    int minimumSelection = 1;
    private String label;
    private boolean verbose;
    private boolean debug;
    private boolean quiet;
    private boolean strict;
    int threadCount = -1;
    private int timeoutSeconds = 60;
    private String seed;
    int selectionNumberValue;
    private String labelText;
    private File workingDirectory = new File(System.getProperty("user.dir"));
    String itemPoolFileName;
    private String formOutputFileName;
    private File itemPoolFile;
    int maxAttempts;
    File outputFile;
    private boolean fixedFlag;
}
