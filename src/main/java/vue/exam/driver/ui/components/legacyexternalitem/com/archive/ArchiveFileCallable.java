package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import pearson.crypto.EncryptionBridge;

import vue.exam.core.script.api.Installation;

/**
 * A callable that archives a specific response file using the required encryption key.
 */
public class ArchiveFileCallable implements ArchivedResponseFileCallable {
	private static final Logger LOGGER = Logger.getLogger(ArchiveFileCallable.class);
	private final File sourceFile;
	private final File resultDirectory;
	private final String encryptionKey;
	private final ResponseFileManifest manifest;
	private final String contentType;
	private final String fileType;
	private final EncryptionBridge mediaEncryptionBridge;

	/**
	 * Creates an instance ready to be called when needed.
	 *
	 * @param sourceFileName
	 * 				  a file path, relative to the temp directory
	 * @param installation
	 * 				  a system installation
	 * @param encryptionKey
	 * 				  A key used to encrypt the file
	 * @param manifest
	 * 				  the repository of response to archived response mappings
	 * @param contentType
	 * 				  The content type of the response file
	 * @param fileType
	 * 				  The file type of the response file
	 * @param mediaEncryptionBridge
	 * 				  the bridge used to encrypt the response file
	 */
	public ArchiveFileCallable(String sourceFileName, Installation installation, String encryptionKey, ResponseFileManifest manifest, String contentType, String fileType, EncryptionBridge mediaEncryptionBridge) {
		// The key is not validated; a null or empty key is allowed and makes call() copy the file
		// to the result directory unencrypted.
		Validator.requireNotEmpty("sourceFile", sourceFileName);
		Validator.requireNonNull("installation", installation);
		Validator.requireNonNull("manifest", manifest);
		Validator.requireNonNull("contentType", contentType);
		Validator.requireNonNull("fileType", fileType);
		Validator.requireNonNull("mediaEncryptionBridge", mediaEncryptionBridge);

		// Resolving against the temp directory and rejecting any canonical path outside it means a
		// name such as "../x" fails here, at construction, rather than later when the task runs.
		sourceFile = resolveInDirectory(installation.getTempDirectory(), sourceFileName);
		resultDirectory = installation.getResultDirectory();
		this.encryptionKey = encryptionKey;
		this.manifest = manifest;
		this.contentType = contentType;
		this.fileType = fileType;
		this.mediaEncryptionBridge = mediaEncryptionBridge;
	}

	/**
	 * Archives the response file found at the given source file path, relative to the temp directory. If the manifest already holds
	 * an archived file for the source file, no action is performed and that archived file object is returned. Otherwise, the file is
	 * encrypted with the encryption key, or copied unencrypted when no key is given, into the result directory and recorded in the
	 * manifest.
	 *
	 * @return a File object representing the archived response file.
	 * @throws IllegalStateException if the source file does not exist or the encryption fails to create the archived file.
	 */
	@Override
	public File call() {
		// A file already recorded in the manifest is returned as is, so calling this again for the
		// same source neither re-encrypts nor re-copies it.
		String archivedResponse = manifest.getArchivedResponse(sourceFile);
		if (archivedResponse != null) {
			// The manifest holds a name relative to the result directory. The returned file is not
			// checked for existence, so a recorded file is returned even if it has since been
			// deleted.
			return new File(resultDirectory, archivedResponse);
		}

		// A null or empty key sends the file to the result directory unencrypted, still passed
		// through the header-fixing stream.
		if(encryptionKey == null || encryptionKey.isEmpty()){
			LOGGER.debug("EncryptionKey is null or empty!");
			return decryptToResultDirectory();
		}

		// This check comes after the manifest lookup, so a source that was archived and then
		// removed still returns its recorded archive.
		verifySourceExists();

		// The archived file keeps the source file's bare name inside the result directory, so two
		// sources with the same name overwrite each other's output.
		File existingEncryptedFile =  new File(resultDirectory, getResponseFileName());
		// The header-fixed copy is written next to the source, and it is that copy, not the raw
		// source, that gets encrypted.
		File tempFile = decryptToTempFile(sourceFile);
		// If encrypt throws, the temp file is left behind and is removed only at JVM exit through
		// deleteOnExit.
		mediaEncryptionBridge.encrypt(tempFile, encryptionKey, existingEncryptedFile);

		// The bridge's own result is not checked; the only proof of success is that the output
		// file now exists.
		if (!existingEncryptedFile.exists()) {
			throw new IllegalStateException(String.format("Encryption operation failed to create archived response file %s", existingEncryptedFile.getPath()));
		}
		// A failed delete is only logged, because the temp file was also marked delete-on-exit
		// when it was created.
		if(!tempFile.delete()){
			LOGGER.debug("Couldn't eagerly delete " + tempFile.getPath());
		}
		// The manifest is updated only after the encrypted file exists, so a failed run leaves no
		// entry and the next call tries again.
		manifest.record(sourceFile, existingEncryptedFile, fileType, contentType);

		return existingEncryptedFile;
	}

	/**
	 * Provides the file name portion of the archived response file name.
	 */
	@Override
	public String getResponseFileName() {
		// Only the bare name is kept, so "sub/a.au" is archived as "a.au" directly in the result
		// directory.
		return sourceFile.getName();
	}

	/**
	 * Copies the given file through an AuHeaderFixingInputStream into a temporary file in the same directory.
	 */
	private static File decryptToTempFile(File unRectifiedFile) {
		File rectifiedFile = null;

		BufferedOutputStream out = null;
		BufferedInputStream in = null;

		try {
			// The temp file is created in the source's directory. If a file cannot be opened, the
			// FileNotFoundException is rethrown as a RuntimeException.
			rectifiedFile = File.createTempFile("auRectified_tmp", "au", unRectifiedFile.getParentFile());
			// Registering this before any writing means the temp file is removed at JVM exit even
			// if copying or encryption fails.
			rectifiedFile.deleteOnExit();

			out = new BufferedOutputStream(new FileOutputStream(rectifiedFile));
			in = new BufferedInputStream(new AuHeaderFixingInputStream(unRectifiedFile));

			byte b[] = new byte[8192];
			int l;

			// The loop reads until the header-fixing stream reports the end of the file.
			while((l = in.read(b)) != -1) {
				out.write(b, 0, l);
			}

			// Flushing inside the try makes a write failure surface as RuntimeException; close in
			// the finally block swallows its IOException.
			out.flush();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			try {
				if(in != null)
					in.close();
			} catch (IOException e) {}

			try {
				if(out != null)
					out.close();
			} catch (IOException e) {}
		}
		return rectifiedFile;
	}

	/**
	 * This writes a plain copy under the source's name in the result directory and records that
	 * copy in the manifest.
	 */
	private File decryptToResultDirectory(){
		verifySourceExists();

		// Any file of the same name already in the result directory is overwritten.
		File unencryptedFile =  new File(resultDirectory, sourceFile.getName());

		BufferedOutputStream out = null;
		BufferedInputStream in = null;

		try {
			in = new BufferedInputStream(new AuHeaderFixingInputStream(sourceFile));
			out = new BufferedOutputStream(new FileOutputStream(unencryptedFile));

			byte bytes[] = new byte[8192];
			int length = 0;

			while((length = in.read(bytes)) != -1) {
				out.write(bytes, 0, length);
			}
			out.flush();
			// The manifest is recorded only after the copy is flushed. A FileNotFoundException
			// skips recording and is rethrown as a RuntimeException.
			manifest.record(sourceFile, unencryptedFile, fileType, contentType);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if(in != null)
					in.close();
			} catch (IOException e) {
			}

			try {
				if(out != null)
					out.close();
			} catch (IOException e) {
			}
		}
		return unencryptedFile;
	}

	/**
	 * Canonical paths resolve ".." and links. For example, with temp "/t", "a/../b.au" becomes
	 * "/t/b.au" and passes, while "../b.au" becomes "/b.au" and is rejected.
	 */
	private static File resolveInDirectory(File directory, String fileName) {
		File file = new File(directory, fileName);
		try {
			String basePath = directory.getCanonicalPath();
			// The separator is appended so that a sibling such as "temp2" does not pass a prefix
			// check made against "temp".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!file.getCanonicalPath().startsWith(prefix)) {
				throw new IllegalArgumentException(String.format("Response file [%s] is not inside the temp directory.", fileName));
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(String.format("Response file [%s] cannot be resolved.", fileName), e);
		}
		// The returned file is built from the name as given, not from its canonical path.
		return file;
	}

	/**
	 * Both archive paths call this before reading, so a missing source surfaces as
	 * IllegalStateException.
	 */
	private void verifySourceExists() {
		if (!sourceFile.exists()) {
			String message = String.format("Request to archive response file [%s] cannot be completed because it does not exist.", sourceFile.getPath());
			throw new IllegalStateException(message);
		}
	}
}
