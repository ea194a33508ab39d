package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import pearson.crypto.EncryptionBridge;

import pearson.transaction.Task2;

import vue.exam.core.script.api.Installation;

/**
 * Validates archive response file requests and queues them for later processing.
 * @see ArchiveQueue
 */
public class ArchiveResponseFileActionExecutor implements Task2<ArchiveResponseFileAction> {
	private final Installation installation;
	private final ResponseFileManifest manifest;
	private final ArchiveQueue archiveQueue;
	private final EncryptionBridge mediaEncryptionBridge;

	/**
	 * Creates an object that inspects incoming <code>ArchiveResponseFileAction</code>s and queues them for background processing.
	 * @param installation a component representing runtime artifacts
	 * @param manifest the repository of response to archived response mappings
	 * @param archiveQueue a queue to receive archive tasks
	 * @param mediaEncryptionBridge the bridge used to encrypt response files
	 */
	public ArchiveResponseFileActionExecutor(Installation installation, ResponseFileManifest manifest, ArchiveQueue archiveQueue, EncryptionBridge mediaEncryptionBridge) {
		Validator.requireNonNull("installation", installation);
		Validator.requireNonNull("manifest", manifest);
		Validator.requireNonNull("archiveQueue", archiveQueue);
		Validator.requireNonNull("mediaEncryptionBridge", mediaEncryptionBridge);

		this.installation = installation;
		this.manifest = manifest;
		this.archiveQueue = archiveQueue;
		this.mediaEncryptionBridge = mediaEncryptionBridge;
	}

	/**
	 * Validates the action provided and queues it for processing. See <code>ArchivedResponseFileCallable</code> for specific
	 * details about the mechanics of this method.
	 * @see ArchivedResponseFileCallable
	 * @return Always returns <code>Boolean.TRUE</code>, since different exceptions exist to convey variations of non-success.
	 * @throws IllegalStateException if the archive task was not added to the queue.
	 */
	@Override
	public Object execute(ArchiveResponseFileAction action) {
		// Building the archiver validates the file name and its location now, so bad requests fail
		// in the caller's thread rather than in the queue.
		Validator.requireNonNull("action", action);

		final String responseFileName = action.getResponseFileName();
		final String encryptionKey = action.getEncryptionKey();
		final String contentType = action.contentType;
		final String fileType = action.fileType;

		ArchivedResponseFileCallable archiveTask = new ArchiveFileCallable(responseFileName, installation, encryptionKey, manifest, contentType, fileType, mediaEncryptionBridge);
		// Archiving happens later on the queue thread. The returned true means only that the task
		// was queued, not that it was archived.
		archiveQueue.enqueue(archiveTask);

		return true;
	}
}
