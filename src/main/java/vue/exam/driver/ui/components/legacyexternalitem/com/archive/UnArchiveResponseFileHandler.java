package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;

import vue.exam.core.script.api.Installation;

/**
 * Handles un-archive transactions by turning them into UnArchiveFileCallable tasks on the archive
 * queue.
 */
public class UnArchiveResponseFileHandler implements Task2<UnArchiveResponseFileAction>
{
    /**
     * Queue to dispatch un-archive actions to.
     */
    private final ArchiveQueue archiveQueue;

    /**
     * {@link Installation} that describes the current directory layout of the file system.
     */
    private final Installation installation;

    /**
     * {@link ResponseFileManifest} that we'll need to process un-archive requests.
     */
    private final ResponseFileManifest manifest;

    /**
     * Create the {@link UnArchiveResponseFileHandler}transaction handler.
     * 
     * @param archiveQueue
     *            - {@link ArchiveQueue} to dispatch un-archive actions to.
     * @param installation
     *            - {@link Installation} that describes the current directory layout of the file system.
     * @param manifest
     *            - {@link ResponseFileManifest} that describes the current state of the file system
     */
    public UnArchiveResponseFileHandler(ArchiveQueue archiveQueue,
            Installation installation,
            ResponseFileManifest manifest)
    {
        Validator.requireNonNull("archiveQueue", archiveQueue);
        Validator.requireNonNull("installation", installation);
        Validator.requireNonNull("manifest", manifest);
        this.archiveQueue = archiveQueue;
        this.installation = installation;
        this.manifest = manifest;
    }

    /**
     * Dispatch unarchiving of the response encapsulated by the given transaction to the archive queue.
     * 
     * @return <code>Boolean.TRUE</code> once the unarchive task has been queued.
     */
    public Object execute(UnArchiveResponseFileAction action)
    {
        // The action must be non-null; its file name was already validated as non-empty when it
        // was built.
        Validator.requireNonNull("action", action);

        UnArchiveFileCallable callable = new UnArchiveFileCallable(action.getResponseFileName(),
                this.installation,
                this.manifest);
        // Only queues the work; TRUE means enqueued, not that the file was removed.
        this.archiveQueue.enqueue(callable);
        return Boolean.TRUE;
    }
}
