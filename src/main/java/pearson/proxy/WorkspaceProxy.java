/*
 * Proxies a workspace object, built only from an IUnknown with workspaceIid; wrap returns null for
 * null.
 */
package pearson.proxy;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;

import pearson.api.Session;
import pearson.api.Workspace;

public final class WorkspaceProxy extends IDispatchJCW
    implements IDispatch, Workspace
{

    public static Workspace wrap(IUnknown obj)
    {
        return obj != null ? new WorkspaceProxy(obj) : null;
    }

    protected WorkspaceProxy(IUnknown obj)
    {
        super(obj, Workspace.workspaceIid);
    }

    public final Session getSession()
    {
        Session objRet;
        objRet = (Session)null;
        // The session pointer comes back in this out variant and is wrapped by
        // SessionProxy.fromPointer, giving null for a zero pointer. The variant is released after
        // the wrapper is made.
        Variant avarg[] = new Variant[1];
        avarg[0] = new Variant(objRet, true);
        vtblCall(164, avarg, Workspace.workspaceIid);
        objRet = SessionProxy.fromPointer(avarg[0].detachUnknownPtr(), false);
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return objRet;
    }
}
