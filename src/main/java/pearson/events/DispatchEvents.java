/*
 * Base event interface over IDispatch that carries only its interface id; EventSource and
 * SessionEvents extend it.
 */
package pearson.events;

import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

public interface DispatchEvents extends IDispatch
{
    static Guid dispatchEventsIid = new Guid(-357422399, (short)12481, (short)4559, new char[0]);
}
