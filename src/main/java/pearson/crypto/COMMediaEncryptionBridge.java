package pearson.crypto;

import com.obtenex.axjni.STAThread;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.Variant;
import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.log4j.Logger;

import pearson.com.ComDispatch;
import pearson.comfactory.CoCreatableInterface;
import pearson.comfactory.CoCreatableObject;
import pearson.exam.FailureHandler;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.util.BridgeInitializer;

/**
 * Decrypts, encrypts and checks media files. Files with the signature and DES headers are
 * decrypted in Java. Every other case goes to a COM object that is driven through one STA thread.
 */
public class COMMediaEncryptionBridge implements EncryptionBridge
{
	private static final Logger LOG =
		Logger.getLogger(COMMediaEncryptionBridge.class);

	/**
	 * This lock is static, so COM work from every instance of this class is serialized, not only
	 * the calls on one bridge.
	 */
	private static final Object lock = new Object();

	/** @noinspection WeakerAccess*/
	CoCreatableObject comBridge;

	/** @noinspection WeakerAccess*/
	FailureHandler errorHandler;

	/** @noinspection WeakerAccess*/
	private STAThread staThread;

	/** @noinspection WeakerAccess*/
	ResourceContainer resourceContainer;

	/**
	 * Leaves every field null. resourceContainer may stay null, and the init and release tasks
	 * then skip their key and vtblCall steps.
	 */
	public COMMediaEncryptionBridge()
	{
	}

	public COMMediaEncryptionBridge(FailureHandler errorHandler,
		ResourceContainer resourceContainer, BridgeInitializer bridgeInitializer)
	{
		Validator.requireNonNull("errorHandler", errorHandler);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("comBridgeInitializer", bridgeInitializer);

		this.errorHandler = errorHandler;
		this.resourceContainer = resourceContainer;
		// This only prepares the COM environment. initializeBridge must still run before decrypt,
		// encrypt or setEncryptionPassword, which throw until comBridge is set.
		bridgeInitializer.initializeCOMBridge();
	}

	private void ensureInitialized()
	{
		if (comBridge == null)
		{
			throw new RuntimeException(
				"COMMediaEncryptionBridge not initialized.");
		}
	}

	/**
	 * This method is used to decrypt an encrypted file.
	 *
	 * @param inputFile the file to decrypt
	 * @param key the encryption key
	 * @return the decrypted file as a byte array
	 */
	@Override
	public byte[] decrypt(File inputFile, String key)
	{
		if (inputFile == null)
		{
			throw new IllegalArgumentException("Null: inputFile");
		}

		if (!inputFile.exists())
		{
			throw new IllegalArgumentException("Does Not Exist: inputFile");
		}

		if (key == null)
		{
			throw new IllegalArgumentException("Null: encryptionKey");
		}

		byte[] decodedBytes = null;
		// Arguments are checked before bridge state, so bad input fails with
		// IllegalArgumentException even on an uninitialized bridge.
		ensureInitialized();

		// The header check needs no COM call, so it runs first. Only files without the header are
		// passed to the COM object.
		if (hasEncryptionHeader(inputFile))
		{
			decodedBytes = decryptWithDes(inputFile, key);
		}
		else if (isEncryptedViaCom(inputFile))
		{
			decodedBytes = decryptWithCom(inputFile, key);
		}

		// Stays null when neither check recognizes the file.
		return decodedBytes;
	}

	/** @noinspection WeakerAccess*/
	private byte[] decryptWithDes(File inputFile, String key)
	{
		InputStream encryptedInputStream = null;
		ByteArrayOutputStream out = null;
		CipherInputStream decryptedInputStream = null;
		try
		{
			// getBytes uses the platform default charset. DESKeySpec needs at least 8 bytes and
			// uses only the first 8, so a 7-byte key fails here.
			byte[] keyBytes = key.getBytes();
			DESKeySpec keySpec = new DESKeySpec(keyBytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_DES);
			SecretKey desKey = keyFactory.generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance(DEFAULT_ALGORITHM_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, desKey);
			encryptedInputStream = new BufferedInputStream(new FileInputStream(inputFile), 16 * 1024);

			// The layout is 8 signature bytes, then 8 DES marker bytes, then ciphertext. Both
			// headers must be read off before the CipherInputStream wraps the stream, or they
			// would be fed to the cipher.
			byte[] extractedSignatureBytes = new byte[SIGNATURE_LENGTH];
			encryptedInputStream.read(extractedSignatureBytes);
			if (!Arrays.equals(extractedSignatureBytes, ENCRYPTION_SIGNATURE))
			{
				throw new IllegalStateException("Not Encrypted: " + inputFile.getAbsolutePath());
			}

			byte[] desSkipBytes = new byte[SIGNATURE_LENGTH];
			encryptedInputStream.read(desSkipBytes);
			if (!Arrays.equals(desSkipBytes, SIGNATURE_DES))
			{
				throw new IllegalStateException("Not Encrypted: " + inputFile.getAbsolutePath());
			}

			decryptedInputStream = new CipherInputStream(encryptedInputStream, cipher);
			out = new ByteArrayOutputStream();
			int nextByte = decryptedInputStream.read();
			while (nextByte != -1)
			{
				out.write(nextByte);
				try
				{
					nextByte = decryptedInputStream.read();
				}
				catch (IOException e)
				{
					//
					// A padding or block size failure while reading ends the data
					// instead of failing the decryption
					//
					if (!(e.getCause() instanceof BadPaddingException) && !(e.getCause() instanceof IllegalBlockSizeException))
					{
						throw e;
					}
					else
					{
						break;
					}
				}
			}
			return out.toByteArray();
		}
		catch (Exception e)
		{
			// Every failure, including either header mismatch, reaches the caller as a
			// RuntimeException wrapping the cause.
			throw new RuntimeException("Unable to decrypt input file", e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception e)
				{
				}
			}
			if (encryptedInputStream != null)
			{
				try
				{
					encryptedInputStream.close();
				}
				catch (Exception e)
				{
				}
			}
			if (decryptedInputStream != null)
			{
				try
				{
					decryptedInputStream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/** @noinspection WeakerAccess*/
	private byte[] decryptWithCom(File inputFile, String key)
	{
		byte[] inputFileBytes = null;
		// The COM object writes the plaintext beside the input as "decrypted_<name>". The finally
		// block deletes it, on success or failure.
		File outputFile = new File(inputFile.getParent(), "decrypted_" + inputFile.getName());
		DataInputStream decryptedIS = null;
		try
		{
			comBridge.invokeTriple(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), key);
			// The int cast limits the decrypted output to Integer.MAX_VALUE bytes.
			inputFileBytes = new byte[(int) outputFile.length()];
			decryptedIS = new DataInputStream(new FileInputStream(outputFile));
			decryptedIS.readFully(inputFileBytes);
		}
		catch (ComJniException e)
		{
			throw new RuntimeException("Unable to decrypt input file", e);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Unable to decrypt input file", e);
		}
		finally
		{
			if (decryptedIS != null)
			{
				try
				{
					decryptedIS.close();
				}
				catch (Exception e)
				{
					LOG.error(e.getMessage());
				}
			}
			outputFile.delete();
		}
		return inputFileBytes;
	}

	/**
	 * This method is used to encrypt media file objects.
	 *
	 * @param inputFile the file to encrypt
	 * @param key the encryption key
	 * @param outputFile the file to write the encrypted data to
	 */
	@Override
	public void encrypt(File inputFile, String key, File outputFile)
	{
		if (inputFile == null)
		{
			throw new IllegalArgumentException("Null: inputFile");
		}

		if (!inputFile.exists())
		{
			throw new IllegalArgumentException(
				"Non-existent inputFile: " + inputFile.getAbsolutePath());
		}

		if (key == null)
		{
			throw new IllegalArgumentException("Null: encryptionKey");
		}

		if (outputFile == null)
		{
			throw new IllegalArgumentException("Null: outputFile");
		}
		ensureInitialized();

		// The output directory is created first, since the COM object receives only a path.
		outputFile.getParentFile().mkdirs();
		String inputFileName = inputFile.getAbsolutePath();
		String outputFileName = outputFile.getAbsolutePath();
		// COM failures during encryption go to errorHandler, so this method returns normally even
		// if nothing was written.
		runOnStaThread(
			new EncryptTask(this, inputFileName, outputFileName, key));
	}

	/** @noinspection WeakerAccess*/
	private void runOnStaThread(Runnable runnable)
	{
		// A ComJniException from scheduling the task is escalated, not rethrown.
		synchronized (lock)
		{
			try
			{
				staThread.run(runnable);
			}
			catch (ComJniException cje)
			{
				errorHandler.escalateCriticalFailure(cje);
			}
		}
	}

	/**
	* This method is used to initialize the COMBridge.
	*/
	@Override
	public void initializeBridge()
	{
		// Calling this twice without releaseBridge in between throws.
		if (comBridge != null)
		{
			throw new RuntimeException(
				"MediaEncryptionBridge already initialized.");
		}

		try
		{
			staThread = new STAThread();
		}
		catch (ComJniException cje)
		{
			errorHandler.escalateCriticalFailure(cje);
		}

		// comBridge is assigned inside the task, so isInit turns true only after the task has run.
		runOnStaThread(new InitBridgeTask(this));
	}

	/**
	 * This method is used to check whether an existing file is encrypted or not.
	 *
	 * @param inputFile the file to check
	 * @return true if input file is encrypted, else false
	 */
	@Override
	public boolean isEncrypted(File inputFile)
	{
		if (inputFile == null)
		{
			throw new IllegalArgumentException("Null: file");
		}
		// Short-circuits, so the COM check runs only for files lacking the header.
		return hasEncryptionHeader(inputFile) ||
			isEncryptedViaCom(inputFile);
	}

	/** @noinspection WeakerAccess*/
	private boolean isEncryptedViaCom(File inputFile)
	{
		boolean isEncrypted;
		String inputFileName = inputFile.getAbsolutePath();
		// This one-element holder carries the answer back from the STA thread. It stays false if
		// the COM call fails.
		boolean[] resultHolder = new boolean[1];
		Runnable checkTask = new EncryptedCheckTask(this, resultHolder, inputFileName);
		runOnStaThread(checkTask);
		isEncrypted = resultHolder[0];
		return isEncrypted;
	}

	/**
	 * Check the file signature to determine whether the file is an encrypted file
	 * @param inputFile the file to check
	 * @return true if file header is present, else false
	 *
	 * @noinspection WeakerAccess
	 */
	private boolean hasEncryptionHeader(File inputFile)
	{
		boolean matches = false;
		InputStream encryptedFileStream = null;
		try
		{
			//
			// Check header bytes to determine whether file is encrypted
			//
			encryptedFileStream = new BufferedInputStream(new FileInputStream(inputFile), 16);
			// Both 8-byte headers must match. A missing or unreadable file surfaces as a
			// RuntimeException wrapping the IOException.
			byte[] readSigBytes = new byte[8];
			encryptedFileStream.read(readSigBytes);
			byte[] readDESBytes = new byte[8];
			encryptedFileStream.read(readDESBytes);
			matches = (Arrays.equals(readSigBytes, ENCRYPTION_SIGNATURE) && Arrays.equals(readDESBytes, SIGNATURE_DES));
		}
		catch (IOException e1)
		{
			throw new RuntimeException(e1);
		}
		finally
		{
			if (encryptedFileStream != null)
			{
				try
				{
					encryptedFileStream.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return matches;
	}

	/**
	 * This method is used to release the resources used by the MediaEncryptionBridge.
	 */
	@Override
	public void releaseBridge()
	{
		if (comBridge != null)
		{
			// The task still needs comBridge, so the fields are cleared only after it runs.
			// initializeBridge may then be called again.
			runOnStaThread(new ReleaseBridgeTask(this));
			comBridge = null;
			staThread = null;
		}
	}

	/**
	 * Not part of EncryptionBridge. The password reaches the COM object through invokeSingle on
	 * the STA thread.
	 */
	public void setEncryptionPassword(String password)
	{
		ensureInitialized();
		runOnStaThread(new SetPasswordTask(this, password));
	}

	/**
	 * This method is used to check if the COMBridge is initialized or not.
	 * @return true if bridge is initialized, else false
	 */
	@Override
	public boolean isInit()
	{
		if (comBridge != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isFingerprintGood(File systemKeyFile, String sessionKeyPath)
	{
		boolean valid;
		try
		{
			ComDispatch dispatch = comBridge;
			// Two string arguments followed by the boolean out parameter
			Variant[] variants = {new Variant(systemKeyFile.toString(), (short) 8, false),
				new Variant(sessionKeyPath, (short) 8, false), new Variant(false, true)};
			dispatch.vtblCall(40, variants, CoCreatableInterface.interfaceId);
			// vtblCall fills the third variant, which is read before the variants are released.
			valid = variants[2].getBoolean();
			for (int i = 0; i < variants.length; i++)
			{
				variants[i].release();
			}
		}
		catch (ComJniException cje)
		{
			errorHandler.escalateCriticalFailure(cje);
			// A COM failure is escalated and reported as not valid.
			valid = false;
		}
		return valid;
	}
}
