/*
 * Wraps a COM object as a root: wrap adapts an existing IUnknown and returns null for null, while
 * the no-argument constructor creates a new instance from clsid, asking for IDispatch. Both
 * construction paths start the handler and session vectors empty, so neither leaves them null.
 */
package pearson.api;

import com.obtenex.comjni.ComLib;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

import java.util.Vector;

import pearson.proxy.RootProxy;

public final class Application2 extends RootProxy
    implements Root
{
    public static Guid clsid = new Guid(624126240, (short)1017, (short)4559, new char[0]);

    public static Application2 wrap(IUnknown obj)
    {
        return obj != null ? new Application2(obj) : null;
    }

    protected Application2(IUnknown obj)
    {
        super(obj);
        handlers = new Vector();
        sessions = new Vector();
    }

    public Application2()
    {
        super(ComLib.coCreateInstance(clsid, IDispatch.IID), false);
        handlers = new Vector();
        sessions = new Vector();
    }

    Vector handlers;
    Vector sessions;
}
