/*
 * Runnable that passes a new password to the COM object through invokeSingle, the same call
 * InitBridgeTask uses for the configured key, reporting failures to errorHandler.
 */
package pearson.crypto;

import com.obtenex.comjni.ComJniException;

final class SetPasswordTask
	implements Runnable
{
	final String password;
	final COMMediaEncryptionBridge bridge;

	SetPasswordTask(COMMediaEncryptionBridge bridge, String password)
	{
		this.bridge = bridge;
		this.password = password;
	}

	@Override
	public final void run()
	{
		try
		{
			bridge.comBridge.invokeSingle(password);
		}
		catch (ComJniException cje)
		{
			bridge.errorHandler.escalateCriticalFailure(cje);
		}
	}
}
