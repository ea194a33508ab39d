/*
 * Empty event interface that adds nothing to DispatchEvents; SessionEvents builds on it.
 */
package pearson.events;

public interface EventSource extends DispatchEvents
{
}
