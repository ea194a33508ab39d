/*
 * Base proxy for root objects, built either from a raw pointer or from an IUnknown bound to
 * IDispatch.IID.
 */
package pearson.proxy;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;

import pearson.api.Caption;
import pearson.api.Root;

public class RootProxy extends IDispatchJCW
    implements IDispatch, Root
{
    protected RootProxy(int p, boolean flag)
    {
        super(p, flag);
    }

    protected RootProxy(IUnknown obj)
    {
        super(obj, IDispatch.IID);
    }
    

    public final Caption getCaption()
    {
        // Invokes the member with no arguments and wraps the returned interface pointer as a
        // CaptionProxy, so a zero pointer yields null.
        Variant variant = invoke(1075, 1024, 2, new Variant[0], null);
        Caption caption = CaptionProxy.fromPointer(variant.detachUnknownPtr(), true);
        variant.release();
        return caption;
    }
}
