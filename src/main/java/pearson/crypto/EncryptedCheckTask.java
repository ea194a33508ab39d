/*
 * Runnable that asks the bridge's COM object whether one file is encrypted and writes the answer
 * into a caller-supplied one-element array, since run() cannot return a value. isEncryptedViaCom
 * reads that slot after runOnStaThread returns.
 */
package pearson.crypto;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.Variant;

import pearson.com.ComDispatch;
import pearson.comfactory.CoCreatableInterface;

final class EncryptedCheckTask
	implements Runnable
{
	final boolean[] result;
	final String path;
	final COMMediaEncryptionBridge bridge;

	EncryptedCheckTask(COMMediaEncryptionBridge bridge, boolean[] result, String path)
	{
		this.bridge = bridge;
		this.result = result;
		this.path = path;
	}

	@Override
	public final void run()
	{
		try
		{
			ComDispatch dispatch = bridge.comBridge;
			// Path argument followed by the boolean out parameter
			Variant[] variants = {new Variant(path, (short) 8, false), new Variant(false, true)};
			dispatch.vtblCall(36, variants, CoCreatableInterface.interfaceId);
			boolean encrypted = variants[1].getBoolean();
			for (int i = 0; i < variants.length; i++)
			{
				variants[i].release();
			}
			// Written only on success; after a ComJniException the slot keeps its prior value,
			// false for the fresh array that isEncryptedViaCom passes in.
			result[0] = encrypted;
		}
		catch (ComJniException cje)
		{
			bridge.errorHandler.escalateCriticalFailure(cje);
		}
	}
}
