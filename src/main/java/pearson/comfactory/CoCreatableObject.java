/*
 * Final wrapper whose no-argument constructor creates the COM object for its class id, requesting
 * CoCreatableInterface, and passes the new pointer to ComDispatch.
 */
package pearson.comfactory;

import com.obtenex.comjni.ComLib;
import com.obtenex.util.Guid;

import pearson.com.ComDispatch;

public final class CoCreatableObject extends ComDispatch implements CoCreatableInterface
{
	public static Guid classId = new Guid(0xaed0ad54, (short)0x6c3d, (short)0x4e25, new char[] {});

	public CoCreatableObject()
	{
 		super(ComLib.coCreateInstance(classId, CoCreatableInterface.interfaceId), false);
	}

}
