package pearson.storage;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import pearson.crypto.EncryptionBridge;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.FileUtil2;

/**
 * 
 * Encrypts a byte array and stores it to a file. Can decrypt a byte array from a file.
 *
 */
public final class EncryptedArchive {
    
    /**
     *  Encryption key to be used with every encrypt and decrypt operation.
     */
    private final String encryptionKey;
    
    /**
     * Performs the encryption and decryption.
     */
    private final EncryptionBridge cipher;
    
    /**
     *  Storage container for encrypted data.
     */
    private File stateFile;
    
    /**
     * Class scope logger
     */
    private static final Logger logger = Logger.getLogger(EncryptedArchive.class);
    
    /**
     * Creates a new encrypted archive using a given encryption wrapper and resource container.
     */    
    public EncryptedArchive(ResourceContainer resourceContainer, EncryptionBridge cipher) {
	// Read once at construction; every encrypt and decrypt uses this key.
	encryptionKey = resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey");
	this.cipher = cipher;
    }
    
    /**
     * Encrypts the data into a file. 
     * 
     * @param unencrypted array of bytes to encrypt.
     * 
     * @return Encrypted file.
     */
    public final File performEncryptedArchive(byte[] unencrypted) {
	
	// Requires createResultArtifact to have been called first, otherwise stateFile is null and
	// this throws.
	File encrypted = new File(stateFile.getParentFile(), stateFile.getName());
	
	/* Write the plain data to a temporary file for encryption */
	File responseLog = new File(stateFile.getParentFile(), stateFile.getName() + "_temp");
	// Plain data sits on disk until deleted, so exit cleanup covers a failed eager delete.
	responseLog.deleteOnExit(); // Removed on exit if it can't be deleted earlier
	
	try {
	    FileUtil2.writeArrayIntoFile(unencrypted, responseLog);
	} catch (IOException e) {
	    throw new IllegalStateException("Could not write response file " + responseLog.getPath(), e);
	}
	
	cipher.encrypt(responseLog, encryptionKey, encrypted);
	
    	// The cipher reports no status, so the output file's existence is the only success check.
    	if (!encrypted.exists()) {
    	    throw new IllegalStateException(
    		    String.format("Encryption operation failed to create archived response file %s",
    		            encrypted.getPath()));
        }

	// Runs only after a successful encryption; an exception above leaves the plain file for
	// deleteOnExit.
	if (!responseLog.delete()) {	    
	    logger.debug("Couldn't eagerly delete " + responseLog.getPath());
	}

	return encrypted;
    }
    
    /**
     * Reads the data stored in a file previously specified via {@link EncryptedArchive#createResultArtifact(File, String)}.
     * 
     * @return Unencrypted file data.
     */
    public final byte[] readFileData() {
	// Uses the file last set by createResultArtifact; null before that call.
	return cipher.decrypt(stateFile, encryptionKey);
    }

    /**
     * Reads the data from a given file object.
     * 
     * @param encrypted Encrypted file to read.
     * @return Unencrypted data from the provided file.
     */
    public final byte[] readFileData(File encrypted) {
	return cipher.decrypt(encrypted, encryptionKey);
    }
    
    /**
     * 
     * Creates a new file object for storing encrypted data.
     * 
     * @param parent Path to a folder containing the unencrypted file.
     * 
     * @param filename Name of the unencrypted file.
     * 
     * @return File object to house encrypted state.
     */    
    public final File createResultArtifact(File parent, String filename) {
	// Replaces the previous target, so later archive and read calls use this file.
	stateFile = new File(parent, filename);
	return stateFile;
    }

    /**
     * 
     * Returns the file holding encrypted data.
     * 
     * @return File holding encrypted data.
     */
    public final File getStateFile() {
        return stateFile;
    }

}
