/*
 * Runnable that asks the bridge's COM object to encrypt one file, passing the input path, output
 * path and key through a vtable call. COMMediaEncryptionBridge.encrypt builds it and runs it on
 * the STA thread under the bridge's lock; a ComJniException goes to errorHandler instead of
 * propagating.
 */
package pearson.crypto;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.Variant;

import pearson.com.ComDispatch;
import pearson.comfactory.CoCreatableInterface;

final class EncryptTask
	implements Runnable
{
	final String inputPath;
	final String outputPath;
	final String key;
	final COMMediaEncryptionBridge bridge;

	EncryptTask(COMMediaEncryptionBridge bridge, String inputPath, String outputPath, String key)
	{
		this.bridge = bridge;
		this.inputPath = inputPath;
		this.outputPath = outputPath;
		this.key = key;
	}

	@Override
	public final void run()
	{
		try
		{
			// comBridge is read when the task runs, not when the task is built.
			ComDispatch dispatch = bridge.comBridge;
			// Three string arguments followed by an integer argument
			Variant[] variants = {new Variant(inputPath, (short) 8, false), new Variant(outputPath, (short) 8, false),
				new Variant(key, (short) 8, false), new Variant(1, (short) 3, false)};
			dispatch.vtblCall(28, variants, CoCreatableInterface.interfaceId);
			for (int i = 0; i < variants.length; i++)
			{
				variants[i].release();
			}
		}
		catch (ComJniException cje)
		{
			bridge.errorHandler.escalateCriticalFailure(cje);
		}
	}
}
