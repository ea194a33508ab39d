/*
 * Runnable that shuts down the bridge's COM object on the STA thread: an argument-less vtable call
 * when a resource container is present, then repeated release calls.
 */
package pearson.crypto;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.Variant;

import pearson.com.ComDispatch;
import pearson.comfactory.CoCreatableInterface;

final class ReleaseBridgeTask
	implements Runnable
{
	final COMMediaEncryptionBridge bridge;

	ReleaseBridgeTask(COMMediaEncryptionBridge bridge)
	{
		this.bridge = bridge;
	}

	@Override
	public final void run()
	{
		try
		{
			int result;
			if (bridge.resourceContainer != null)
			{
				ComDispatch dispatch = bridge.comBridge;
				Variant[] variants = new Variant[0];
				dispatch.vtblCall(48, variants, CoCreatableInterface.interfaceId);
				for (int i = 0; i < variants.length; i++)
				{
					variants[i].release();
				}
			}
			// Calls release() again while it returns a value above zero; results of 2, 1 and 0
			// mean three calls.
			do
			{
				result = bridge.comBridge.release();
			}
			while (result > 0);
		}
		catch (ComJniException cje)
		{
			bridge.errorHandler.escalateCriticalFailure(cje);
		}
	}
}
