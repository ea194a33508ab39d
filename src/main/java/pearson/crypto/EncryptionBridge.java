/*
 * Contract for file encryption bridges, plus the constants COMMediaEncryptionBridge uses to detect
 * and read its DES-encrypted files.
 */
package pearson.crypto;

import java.io.File;

public interface EncryptionBridge
{
	static final int AES_256_ENCRYPTION = 1;

	static final byte[] ENCRYPTION_SIGNATURE = new byte[] { (byte) 163, (byte) 98, (byte) 55, (byte) 244, (byte) 178, (byte) 30, (byte) 178, (byte) 30 };

	/**
	 * Length of each signature block; an encrypted file starts with ENCRYPTION_SIGNATURE and then
	 * SIGNATURE_DES, 16 bytes in all, before the cipher text.
	 */
	static final int SIGNATURE_LENGTH = 8;

	static final String ALGORITHM_DES = "DES";

	static final String DEFAULT_ALGORITHM_TRANSFORMATION = "DES/ECB/PKCS5Padding";

	static final byte[] SIGNATURE_DES = new byte[] { (byte) 161, (byte) 178, (byte) 195, (byte) 212, (byte) 229, (byte) 246, (byte) 7, (byte) 8 };

	byte[] decrypt(File inputFile, String key);

	void encrypt(File inputFile, String key, File outputFile);

	void initializeBridge();

	boolean isEncrypted(File file);

	void releaseBridge();

	boolean isInit();

	boolean isFingerprintGood(File file, String encryptionKey);
}
