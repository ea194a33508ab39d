/*
 * Callback run by a tracer when it fires, receiving that tracer.
 */
package pearson.tracing;

public interface TracerAction {
	void execute(final Tracer tracer);
}
