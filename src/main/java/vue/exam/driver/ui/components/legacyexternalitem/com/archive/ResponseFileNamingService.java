package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;

import vue.exam.core.script.api.Installation;
import vue.exam.core.util.FileUtil2;

/**
 * A service for safely creating unique file names for new response files.
 */
public class ResponseFileNamingService
{
    /**
     * File handle to the result directory
     */
    private final File resultDirectory;
    /**
     * File handle to the temporary directory
     */
    private final File tempDirectory;
    /**
     * Response file manifest.
     */
    private final ResponseFileManifest manifest;

    /**
     * Creates a {@link ResponseFileNamingService}.
     * 
     * @param installation
     *            - {@link Installation} that describes the directory layout of the file system so
     *            temp and result directories can be compared to the proposed file name.
     * @param manifest - manifest to use to check names
     */
    public ResponseFileNamingService(Installation installation, ResponseFileManifest manifest)
    {
        // Directories are captured once at construction.
        this.resultDirectory = installation.getResultDirectory();
        this.tempDirectory = installation.getTempDirectory();
        this.manifest = manifest;
    }

    /**
     * Is the given fileName free for use?
     * 
     * @param proposedFileName
     *            - file name to check, cannot be null; cannot have a parent.
     * @return True if given fileName is not already in use in the result and temp directories nor recorded in the
     *         manifest; false otherwise.
     * @throws IllegalArgumentException
     *             if the given fileName contains parent information.
     */
    public boolean isNameAvailable(String proposedFileName)
    {
        File file = new File(proposedFileName);
        if (file.getParent() != null)
        {
            throw new IllegalArgumentException(String.format("%s is not a simple file name; it contains a parent.",
                    proposedFileName));    
        }
        
        boolean freeInTemp = isNameFreeIn(proposedFileName, this.tempDirectory);
        boolean freeInResult = isNameFreeIn(proposedFileName, this.resultDirectory);
        // A name is also taken if the manifest still maps it, even after its files are gone.
        boolean freeInManifest = (this.manifest.getArchivedResponse(new File(proposedFileName)) == null);
        
        if (freeInTemp && freeInResult && freeInManifest)
        {
            return true;
        }
        return false;
    }

    /**
     * Helper method for {@link #isNameAvailable(String)} that checks to see if the name is available in the given
     * directory.
     * 
     * @param fileName
     *            - name to check, must be a simple file name.
     * @param directory
     *            - directory to check, must be a directory.
     * @return true if neither the name nor its .pvm counterpart exists in the directory.
     */
    private static boolean isNameFreeIn(String fileName, File directory)
    {
        // The .pvm form of the name also counts as a clash, e.g. "a.wav" is blocked by "a.pvm".
        String pvmName = FileUtil2.changeFileExtension(fileName, "pvm");
        String[] names = directory.list(new NameMatchFilter(fileName, pvmName));
        // list() returns null when the directory is missing or unreadable; this is reported as an
        // argument error.
        if (names == null)
        {
            throw new IllegalArgumentException(String.format("Error checking uniqueness of proposed response file "
                    + "name [%s] in dir [%s]", fileName, directory.getPath()));
        }
        if (names.length == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns a {@link File} whose name is unique in the both the result and temporary directories. Basically, this
     * will return a File with a given fileNameProposal, or append a rising number (0,1,2,...) to the name proposal until
     * an available file name has been found.
     * <p>
     * This method can suffer from performance hiccups if many temporary files are stored in temp/result directories
     * and the fileNameProposal is not adjusted regularly between allocations.
     * </p>
     * 
     * @param proposal
     *            - name of the file to proposal for allocation
     * @return the first available file name we find
     */
    public File getUniqueFileName(String proposal)
    {
        // Only the simple name of the proposal is used; any directory part is dropped.
        File proposedAnswerFile = new File(proposal);
        String proposedFileName = proposedAnswerFile.getName();
        String proposedFilenameExtension = FileUtil2.getExtension(proposedAnswerFile);
        if (proposedFilenameExtension == null)
        {
            proposedFilenameExtension = "sup";
            proposedFileName += "." + proposedFilenameExtension;
        }
        // Checking and using the name are separate steps, so two callers may be handed the same
        // name.
        if (this.isNameAvailable(proposedFileName))
        {
            return new File(proposedFileName);
        }
        String baseFilename = FileUtil2.getFileNameWithoutExtension(proposedFileName);
        // The counter starts at 0 and grows until a free name is found; the loop has no upper
        // bound.
        int i = 0;
        String suffix = new StringBuilder().append(baseFilename).append(i).append(".").append(
                proposedFilenameExtension).toString();
        while (!this.isNameAvailable(suffix))
        {
            i++;
            suffix = new StringBuilder().append(baseFilename).append(i).append(".").append(
                    proposedFilenameExtension).toString();
        }
        return new File(suffix);
    }

    /** {@inheritDoc Object#toString} */
    @Override
    public String toString()
    {
        return new StringBuilder().append("[ResponseFileNamingService: ").append("resultDirectory=").append(
                this.resultDirectory).append(", ").append("tempDirectory=").append(this.tempDirectory).append("]")
                .toString();
    }

}
