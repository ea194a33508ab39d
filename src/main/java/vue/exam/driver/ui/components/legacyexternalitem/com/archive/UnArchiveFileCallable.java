package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.File;

import vue.exam.core.script.api.Installation;

/**
 * Removes one archived response from the result directory and its manifest record; runs as a
 * queued task.
 */
public class UnArchiveFileCallable implements ResponseFileCallable
{
    private final ResponseFileManifest manifest;

    private final String responseFileName;

    /**
     * Result directory holding the archived response files
     */
    private final File resultDirectory;

    /**
     * Temporary storage directory where the response file was stored during item processing
     */
    private final File tempDirectory;

    /**
     * Construct a callable that un-archives the given response file name.
     * 
     * @param reponseFileName
     *            - The name of the file to un-archive.
     * @param installation
     *            - {@link Installation} that describes the directory layout of the file system.
     * @param manifest
     *            - {@link ResponseFileManifest} that describes the content of the file to un-archive.
     */
    public UnArchiveFileCallable(String reponseFileName,
            Installation installation,
            ResponseFileManifest manifest)
    {
        // Temp and result directories are captured now, so later layout changes do not affect this
        // task.
        Validator.requireNotEmpty("reponseFileName", reponseFileName);
        Validator.requireNonNull("installation", installation);
        Validator.requireNonNull("manifest", manifest);
        this.responseFileName = reponseFileName;
        this.tempDirectory = installation.getTempDirectory();
        this.resultDirectory = installation.getResultDirectory();
        this.manifest = manifest;
    }

    /**
     * Removes the archived copy of the response file and its manifest record.
     * 
     * @return the removed archived response file, or null if the response file was never archived.
     */
    public File call()
    {
        // Lookup response file in the manifest.
        File originalFile = new File(this.tempDirectory, this.responseFileName);
        // The manifest is keyed by simple file name, so the temp-directory path here only supplies
        // that name.
        String archivedResponseFileName = this.manifest.getArchivedResponse(originalFile);

        // If the response file was not found in the manifest it was never archived so there is nothing to un-archive.
        if (archivedResponseFileName == null)
        {
            return null;
        }

        // Verify the archived response exists.
        File archivedResponse = new File(this.resultDirectory, archivedResponseFileName);
        // A manifest entry without its file is treated as an archive-process failure, not as
        // nothing to do.
        if (!archivedResponse.exists())
        {
            throw new IllegalStateException(String.format("Request to unarchive response file [%s] failed: it was "
                    + "listed in the manifest but does not exist; this indicates "
                    + "a problem with the archive process.\n",
                    archivedResponse.getName()));
        }

        // Remove the archived response file from the file system.
        if (!archivedResponse.delete())
        {
            throw new IllegalStateException(String.format("Response to unarchive response file [%s] failed: unable to"
                    + " remove it from the file system",
                    archivedResponse.getName()));
        }

        // The record is removed only after the file is deleted, so a failed delete leaves the
        // manifest entry in place.
        this.manifest.removeRecord(originalFile);
        return archivedResponse;
    }

    /**
     * The name of the file to un-archive.
     * 
     * @return this callable task's response file name.
     */
    public String getResponseFileName()
    {
        return this.responseFileName;
    }
}
