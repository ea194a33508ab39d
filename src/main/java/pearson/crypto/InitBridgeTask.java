/*
 * Runnable that creates the COM object on the STA thread and, when a resource container is
 * present, passes it the EncryptionKey property from the multimedia settings; failures go to
 * errorHandler.
 */
package pearson.crypto;

import com.obtenex.comjni.ComJniException;

import pearson.comfactory.CoCreatableObject;

final class InitBridgeTask
	implements Runnable
{
	final COMMediaEncryptionBridge bridge;

	InitBridgeTask(COMMediaEncryptionBridge bridge)
	{
		this.bridge = bridge;
	}

	@Override
	public final void run()
	{
		try
		{
			// Assigned before the key call, so comBridge stays set even if invokeSingle fails.
			bridge.comBridge = new CoCreatableObject();
			if (bridge.resourceContainer != null)
			{
				String encryptionKey = bridge.resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey");
				bridge.comBridge.invokeSingle(encryptionKey);
			}
		}
		catch (ComJniException cje)
		{
			bridge.errorHandler.escalateCriticalFailure(cje);
		}
	}
}
