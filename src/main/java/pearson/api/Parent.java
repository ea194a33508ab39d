/*
 * Declares a getter for the parent dispatch object; ParentProxy binds its calls to parentIid.
 */
package pearson.api;

import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

public interface Parent extends IDispatch
{
    static Guid parentIid = new Guid(810611290, (short)-26443, (short)4559, new char[0]);

    IDispatch getParent();
}
