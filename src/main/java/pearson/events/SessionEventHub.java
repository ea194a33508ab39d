/*
 * Fans session events out to Java listeners. addListener wraps each sink in a BrowserEventHandler,
 * advises it on this hub and keeps it in advisors. removeListener finds the entry by listener
 * identity, unadvises it and drops it. The hub can be built from a raw address, from an existing
 * IUnknown, or as a new COM instance.
 */
package pearson.events;

import com.obtenex.comjni.ComLib;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

import java.util.Vector;

import pearson.comdispatch.ComInvokeBase;
import pearson.events2.BrowserEventHandler;

public final class SessionEventHub extends ComInvokeBase
    implements SessionEvents
{
    public static Guid clsid = new Guid(-2007565983, (short)13322, (short)4560, new char[0]);

    public static SessionEventHub fromPointer(int addr)
    {
        return addr != 0 ? new SessionEventHub(addr) : null;
    }

    public static SessionEventHub wrap(IUnknown obj)
    {
        return obj != null ? new SessionEventHub(obj) : null;
    }

    protected SessionEventHub(int addr)
    {
        super(addr);
    }

    protected SessionEventHub(IUnknown obj)
    {
        super(obj);
    }

    public SessionEventHub()
    {
        super(ComLib.coCreateInstance(clsid, SessionEvents.sessionEventsIid), false);
    }

    public final void addListener(EventSink listener)
    {
        BrowserEventHandler advisor = new BrowserEventHandler(listener);
        // If advise throws, addElement is never reached, so a listener that failed to register is
        // not kept.
        advisor.advise(this, EventSink.eventSinkIid);
        advisors.addElement(advisor);
    }

    /**
     * Matches by reference, not equals. If the same listener was added twice it has two entries,
     * and each call removes only the first. A listener that is not found raises
     * IllegalArgumentException.
     */
    public final void removeListener(EventSink listener)
    {
        int k = advisors.size();
        for(int i = 0; i < k; i++)
            if(((BrowserEventHandler)advisors.elementAt(i)).callbacks == listener)
            {
                ((BrowserEventHandler)advisors.elementAt(i)).unAdvise(this);
                advisors.removeElementAt(i);
                return;
            }

        throw new IllegalArgumentException();
    }

    Vector advisors = new Vector();
    Vector connections = new Vector();
}
