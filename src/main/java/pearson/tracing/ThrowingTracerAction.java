/*
 * Tracer action that throws a RuntimeException carrying the configured message each time it
 * executes.
 */
package pearson.tracing;

public final class ThrowingTracerAction implements TracerAction {

	private final String message;

	public ThrowingTracerAction(final String message) {
		this.message = message;
	}

	public final void execute(final Tracer tracer) {
		throw new RuntimeException(this.message);
	}
}
