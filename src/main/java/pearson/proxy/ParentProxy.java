/*
 * Proxies a raw pointer to the COM parent interface, with calls bound to parentIid; fromPointer
 * returns null for a zero pointer.
 */
package pearson.proxy;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;

import pearson.api.Parent;

public final class ParentProxy extends IDispatchJCW
    implements IDispatch, Parent
{
    public static Parent fromPointer(int ptr, boolean outrgument)
    {
        if(ptr != 0)
            return new ParentProxy(ptr, true, outrgument);
        else
            return null;
    }

    protected ParentProxy(int objptr, boolean addref, boolean outrgument)
    {
        super(objptr, Parent.parentIid, outrgument);
    }

    public final IDispatch getParent()
    {
        IDispatch objRet;
        objRet = (IDispatch)null;
        // The single variant is an out slot for the parent's interface pointer. The pointer is
        // detached and wrapped as a generic IDispatch before the variant is released.
        Variant avarg[] = new Variant[1];
        avarg[0] = new Variant(objRet, true);
        vtblCall(28, avarg, Parent.parentIid);
        objRet = IDispatchJCW.getIDispatchFromComPtr(avarg[0].detachUnknownPtr(), false);
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return objRet;
    }
}
