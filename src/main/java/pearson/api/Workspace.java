/*
 * Gives access to a workspace's session; WorkspaceProxy implements it and returns null when a zero
 * pointer comes back.
 */
package pearson.api;

import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

public interface Workspace extends IDispatch
{
    static Guid workspaceIid = new Guid(810611160, (short)-26443, (short)4559, new char[0]);

    Session getSession();
}
