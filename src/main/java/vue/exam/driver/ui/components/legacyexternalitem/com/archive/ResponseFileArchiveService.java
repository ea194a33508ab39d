package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.NamedThreadFactory;

/**
 * Accepts archive and un-archive requests on the caller's thread and commits them to the
 * transactional system on a single background thread, in submission order.
 */
public class ResponseFileArchiveService implements ResponseFileArchiver
{
    /** The logger for this class. */
    static final Category logger = Logger.getLogger(ResponseFileArchiveService.class);

    /** Executor that queues up the low-priority requests to archive or unarchive response files. */
    private final ExecutorService executor;

    /** The encryption key used to archive response files. */
    private final String encryptionKey;

    /** Queue that contains tasks which archive response files. */
    private final ArchiveQueue archiveQueue;

    /**
     * Transactional system that handles the tasks submitted to archive or unarchive response files.
     */
    final TransactionalSystem transactionalSystem;

    /**
     * Constructs the service for archiving response files.
     * 
     * @param descriptor
     *            - {@link ResourceContainer} providing required properties.
     * @param transactionalSystem
     *            {@link TransactionalSystem} that handles archive and un-archive tasks.
     * @param archiveQueue
     *            {@link ArchiveQueue} for archiving the response files.
     */
    public ResponseFileArchiveService(
            ResourceContainer descriptor,
            TransactionalSystem transactionalSystem,
            ArchiveQueue archiveQueue)
    {
        Validator.requireNonNull("resourceContainer", descriptor);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("responseFileArchiveQueue", archiveQueue);

        this.transactionalSystem = transactionalSystem;
        this.archiveQueue = archiveQueue;

        // finally, assign values necessary for operation

        this.encryptionKey = descriptor.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey");
        // A single thread keeps dispatches in the order they were submitted.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(this.getClass().getSimpleName()));
    }

    /** {@inheritDoc ResponseFileArchiver#archiveResponseFile} */
    public synchronized boolean archiveResponseFile(String responseFile, String contentType, String fileType)
    {
        // Content type and file type are required here although the action itself accepts null.
        Validator.requireNotEmpty("contentType", contentType);
        Validator.requireNotEmpty("fileType", fileType);
        validateFileName(responseFile);
        ArchiveResponseFileAction action = new ArchiveResponseFileAction(responseFile,
                                                                         this.encryptionKey,
                                                                         contentType,
                                                                         fileType);
        this.dispatch(action);
        // Always true once queued; an executor that has been shut down throws rather than
        // returning false.
        return true;
    }

    /**
     * Helper method to dispatch the given action to the transactional system in a async manner.
     * 
     * @param action
     *            - the transaction to dispatch to the transactional system.
     */
    private void dispatch(ArchiveResponseTransaction action)
    {
        this.executor.execute(new ArchiveDispatchTask(this, action));
    }

    /**
     * {@inheritDoc ResponseFileArchiver#isShutDown()}
     */
    public synchronized boolean isShutDown()
    {
        // Shut down only when both the executor and the archive queue are.
        if (!this.executor.isShutdown() || !this.archiveQueue.isShutdown())
        {
            return false;
        }
        return true;
    }

    /** {@inheritDoc ResponseFileArchiver#shutdown} */
    public synchronized boolean shutdown(long milliseconds)
    {
        if (this.isShutDown())
        {
            logger.info("Response File Archiving Service is Already Shutdown");
            return true;
        }
        logger.info("Shutting Down Response File Archiving Service...");
        // Stops new dispatches first, so nothing more reaches the archive queue while it drains.
        this.executor.shutdown();
        boolean executorFinished = false;
        try
        {
            executorFinished = this.executor.awaitTermination(milliseconds, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            // The interrupt is logged and shutdown continues, leaving executorFinished false.
            logger.error("Interrupted While Shutting Down Response File Archiving Service", e);
        }
        // Shut down the archive queue as well.
        boolean executingQueueFinished = this.archiveQueue.shutdown(milliseconds);
        logger.info(executorFinished
            ? ("Response File Archiving Service Shutdown")
            : "Timeout While Shutting Down Response File Archiving Service");
        // True only if both the dispatcher and the queue finished within their waits.
        if (executorFinished && executingQueueFinished)
        {
            return true;
        }
        return false;
    }

    /** {@inheritDoc ResponseFileArchiver#unArchiveResponseFile(String)} */
    public synchronized boolean unArchiveResponseFile(String responseFile)
    {
        validateFileName(responseFile);
        UnArchiveResponseFileAction action = new UnArchiveResponseFileAction(responseFile);
        this.dispatch(action);
        return true;
    }

    /**
     * Validate the filename.
     * 
     * @param fileName
     */
    private static void validateFileName(String fileName)
    {
        // Names must be bare file names with an extension; any parent path component is rejected.
        Validator.requireNotEmpty("fileName", fileName);
        File answerFile = new File(fileName);
        String parent = answerFile.getParent();
        if (parent != null)
        {
            throw new IllegalArgumentException(String.format("Response file contains path information %s", fileName));
        }
        // Check to see if there is suffix
        String filename = answerFile.getName();
        // Requires a dot followed by at least one non-dot character at the end, e.g. "a.wav"
        // passes, "a." and "a" fail.
        if (!filename.matches(".*?[.][^.]+$"))
        {
            throw new IllegalArgumentException(String.format("File name [%s] does not contain a file extension",
                                                             fileName));
        }
    }
}
