/*
 * Event interface for sessions; SessionEventHub requests this id when it creates a new instance.
 */
package pearson.events;

import com.obtenex.util.Guid;

public interface SessionEvents extends EventSource
{
    static Guid sessionEventsIid = new Guid(-754182559, (short)-12881, (short)4560, new char[0]);
}
