package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;

import pearson.crypto.EncryptionBridge;

/**
 * Archives a response synchronously on the calling thread, outside the queue.
 */
public final class ResponseFileRecoverer
{

    /**
     * System installation properties.
     */
    private final Installation installation;

    /**
     * Encryption key to use when archiving the response file.
     */
    private final String encryptionKey;

    /**
     * Encryption library.
     */
    private final EncryptionBridge bridge;

    /**
     * Create the recoverer.
     * 
     * @param installation
     *            - directory layout of the file system
     * @param descriptor
     *            - resources providing the encryption key
     * @param bridge
     *            - encryption library
     */
    public ResponseFileRecoverer(Installation installation, ResourceContainer descriptor, EncryptionBridge bridge)
    {
        this.installation = installation;
        this.encryptionKey = descriptor.getPropertyResource("System.UserInterface.MultiMedia",
                "EncryptionKey");
        this.bridge = bridge;
    }

    /**
     * Attempt to archive the given file using a {@link ArchiveFileCallable}.
     * 
     * @param responseFile
     *            - name of the response file
     * @param contentType
     *            - content type of the response file
     * @param fileType
     *            - type of the response file
     * @param manifest
     *            - manifest recording the archived files
     */
    public final void recover(String responseFile, String contentType, String fileType, ResponseFileManifest manifest)
    {
        // Remembers whether the bridge was already initialized so it is only released if this call
        // initialized it.
        boolean initializedBridge = this.bridge.isInit();
        if (!initializedBridge)
        {
            this.bridge.initializeBridge();
        }
        ArchiveFileCallable archiver = new ArchiveFileCallable(
                responseFile,
                this.installation,
                this.encryptionKey,
                manifest,
                contentType,
                fileType,
                this.bridge);
        // If call() throws, a bridge initialized here is not released.
        archiver.call();
        if (!initializedBridge)
        {
            this.bridge.releaseBridge();
        }
    }
}
