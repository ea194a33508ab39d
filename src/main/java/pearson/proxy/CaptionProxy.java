/*
 * Calls a COM caption interface through a raw interface pointer, with every call bound to
 * captionIid; fromPointer maps a zero pointer to null.
 */
package pearson.proxy;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;

import pearson.api.Caption;

public final class CaptionProxy extends IDispatchJCW
    implements IDispatch, Caption
{
    public static Caption fromPointer(int ptr, boolean outrgument)
    {
        if(ptr != 0)
            return new CaptionProxy(ptr, true, outrgument);
        else
            return null;
    }

    protected CaptionProxy(int objptr, boolean addref, boolean outrgument)
    {
        super(objptr, Caption.captionIid, outrgument);
    }

    public final String getCaption()
    {
        String bstrRet;
        bstrRet = (String)null;
        // A single by-reference string variant receives the result. It is read after the call, and
        // every variant is released before returning.
        Variant aVariant[] = new Variant[1];
        aVariant[0] = new Variant(bstrRet, (short)8, true);
        vtblCall(248, aVariant, Caption.captionIid);
        bstrRet = aVariant[0].getString();
        for(int i = 0; i < aVariant.length; i++)
            aVariant[i].release();

        return bstrRet;
    }
}
