/*
 * Marshals each Session call into a fixed-size Variant array, runs it through vtblCall against
 * sessionIid, reads any result back from the array and then releases every variant. In every
 * method, the argument built with a true second flag is the output slot read after the call, and
 * the ones built with false are inputs. Instances come either from a raw pointer, where zero gives
 * null, or from an IUnknown, where null gives null.
 */
package pearson.proxy;

import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;

import pearson.api.Session;

public final class SessionProxy extends IDispatchJCW
    implements IDispatch, Session
{
    public static Session fromPointer(int ptr, boolean outrgument)
    {
        if(ptr != 0)
            return new SessionProxy(ptr, outrgument);
        else
            return null;
    }

    public static Session wrap(IUnknown obj)
    {
        return obj != null ? new SessionProxy(obj) : null;
    }

    /**
     * Unlike the IUnknown constructor, this one passes no interface id to the base class; the
     * second argument of fromPointer arrives here as addref.
     */
    protected SessionProxy(int objptr, boolean addref)
    {
        super(objptr, addref);
    }


    protected SessionProxy(IUnknown obj)
    {
        super(obj, Session.sessionIid);
    }

    public final Session getActive()
    {
        Session objRet;
        objRet = (Session)null;
        Variant avarg[] = new Variant[1];
        avarg[0] = new Variant(objRet, true);
        vtblCall(44, avarg, Session.sessionIid);
        // The out variant's pointer is detached and wrapped through fromPointer, so a zero pointer
        // returns null instead of a proxy.
        objRet = fromPointer(avarg[0].detachUnknownPtr(), false);
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return objRet;
    }

    public final boolean isSameAs(Session s)
    {
        boolean fRet;
        fRet = false;
        // Slot 0 carries the other session as input, and slot 1 holds the boolean answer written
        // by the call.
        Variant avarg[] = new Variant[2];
        avarg[0] = new Variant(s, false);
        avarg[1] = new Variant(false, true);
        vtblCall(52, avarg, Session.sessionIid);
        fRet = avarg[1].getBoolean();
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return fRet;
    }

    public final void setVisible(boolean fVisible)
    {
        Variant avarg[] = new Variant[1];
        avarg[0] = new Variant(fVisible, false);
        vtblCall(56, avarg, Session.sessionIid);
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();
    }

    public final void setEnabled(boolean fEnabled)
    {
        Variant avarg[] = new Variant[1];
        avarg[0] = new Variant(fEnabled, false);
        vtblCall(60, avarg, Session.sessionIid);
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();
    }

    public final int getOption(String domain, int option)
    {
        int iRet;
        iRet = 0;
        // Three slots: domain and option go in, and slot 2 comes back holding the result that
        // getInt reads.
        Variant avarg[] = new Variant[3];
        avarg[0] = new Variant(domain, (short)8, false);
        avarg[1] = new Variant(option, (short)3, false);
        avarg[2] = new Variant(0, (short)3, true);
        vtblCall(72, avarg, Session.sessionIid);
        iRet = avarg[2].getInt();
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return iRet;
    }

    public final int queryOption(String domain, int option)
    {
        int iRet;
        iRet = 0;
        // Uses the same three-slot layout as getOption; only the call made differs.
        Variant avarg[] = new Variant[3];
        avarg[0] = new Variant(domain, (short)8, false);
        avarg[1] = new Variant(option, (short)3, false);
        avarg[2] = new Variant(0, (short)3, true);
        vtblCall(76, avarg, Session.sessionIid);
        iRet = avarg[2].getInt();
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return iRet;
    }

    public final void reset()
    {
        // Takes no arguments, so the release loop that follows has nothing to do.
        Variant avarg[] = new Variant[0];
        vtblCall(80, avarg, Session.sessionIid);
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();
    }

    public final boolean checkOption(String bstrDomain, int dwOption, int dwFlags)
    {
        boolean bPresent;
        bPresent = false;
        // Three inputs are followed by a boolean out slot in position 3, which is read back as the
        // return value.
        Variant avarg[] = new Variant[4];
        avarg[0] = new Variant(bstrDomain, (short)8, false);
        avarg[1] = new Variant(dwOption, (short)3, false);
        avarg[2] = new Variant(dwFlags, (short)3, false);
        avarg[3] = new Variant(false, true);
        vtblCall(100, avarg, Session.sessionIid);
        bPresent = avarg[3].getBoolean();
        for(int i = 0; i < avarg.length; i++)
            avarg[i].release();

        return bPresent;
    }
}
