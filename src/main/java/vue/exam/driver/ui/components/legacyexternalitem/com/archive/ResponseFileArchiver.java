package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

/**
 * Archiving interface used to communicate with a service that archives exam response files.
 */
public interface ResponseFileArchiver
{

    /**
     * Archives the given response file as given content type to the managed AU response file directory.
     * <p>
     * This is an asynchronous method call; the archive request is dispatched for execution in the background.
     * 
     * @param responseFile
     *            - file containing the response to archive
     * @param contentType
     *            - MIME-type of the file
     * @param fileType
     *            - The response file type passed through by the criterion.
     * @return {@code true} if the response file was successfully queued, otherwise {@code false}
     */
    public boolean archiveResponseFile(String responseFile, String contentType, String fileType);

    /**
     * Checks to see if this archiver has been shutdown; this method will return false until {@link #shutdown} is called
     * and will return true after.
     * 
     * @return {@code true} if this archiver has been shutdown
     */
    public boolean isShutDown();

    /**
     * Will remove a copy of the given file from the managed AU response file directory.
     * <p>
     * This is an asynchronous method call; the unarchive request is dispatched for execution in the background.
     * 
     * @param responseFile
     *            - name of the file to process
     * @return {@code true} if the response file was successfully queued, otherwise {@code false}
     */
    public boolean unArchiveResponseFile(String responseFile);

    /**
     * Initiates an orderly shutdown of this archiver; previously submitted tasks will be completed within the given
     * number of milliseconds or {@code false} will be returned. No new tasks will be accepted for execution.
     * 
     * @param milliseconds
     *            - the maximum time to wait for previously submitted tasks to complete.
     * @return true if the archiver completed before the expiration of the wait time.
     */
    public boolean shutdown(long milliseconds);

}
