/*
 * Option handler for an output file path. setValue rejects a null or empty path. applyTo creates
 * the file if absent, fails unless the file is writable, then stores the File as the options'
 * working directory. setOption records the key, which is used only in the error message.
 */
package pearson.cli;

import java.io.File;
import java.io.IOException;

class OutputFileOption
    implements OptionHandler
{
    OutputFileOption(OptionKey applicationContext) {this.owner = applicationContext;}

    @Override public void applyTo(CommandLineOptions2 parser)
    {
        if(parser == null){throw new NullPointerException("Null: parser");}
        File outputFile = new File(fileName);
        // Create the file up front so that its writability can be checked.
        if( ! outputFile.exists())
        {
            boolean created = false;
            // An IOException while creating the file ends the process with exit code 1. If
            // createNewFile returns false, only a note is printed, and the canWrite check below
            // then decides.
            try{created = outputFile.createNewFile();}
            catch(IOException ircx){System.err.println(ircx.getMessage()); System.exit(1);}
            if( ! created){System.err.println(String.format("Could not create file [%s] for the generated item pool output", fileName));}
        }
        if( ! outputFile.canWrite())
        {
            throw new IllegalArgumentException(
                String.format("File %s specified for argument [%s] cannot be opened for writing.", fileName, argument));
        }
        parser.setWorkingDirectory(outputFile);
    }

    @Override public OptionHandler setValue(String value)
    {
        if(value == null || value.isEmpty()){throw new IllegalArgumentException("An path for the generated item pool file must be provided.");}
        fileName = value;
        return this;
    }

    @Override public OptionHandler setOption(OptionKey opt){argument = opt; return this;}

    private String fileName;
    private OptionKey argument;
    final OptionKey owner;
}
