/*
 * Declares an IDispatch-derived interface and the interface id used to create its COM object.
 */
package pearson.comfactory;

import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

public interface CoCreatableInterface extends IDispatch
{
	public static Guid interfaceId = new Guid((int)0x12be7600, (short)0x5ad6, (short)0x487b, new char[] {});
}
