/*
 * Tracer action that logs a stack trace at info level: by default the stacks of all live threads,
 * or, when asked, only the stack of the thread running execute.
 */
package pearson.tracing;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class StackTraceTracerAction implements TracerAction {
	private static final Category logger = Logger.getLogger(StackTraceTracerAction.class);
	/**
	 * False dumps every thread; true logs only the calling thread's stack.
	 */
	private boolean useThrowable;

	public StackTraceTracerAction() {
		this.useThrowable = false;
	}

	public StackTraceTracerAction(final boolean useThrowable) {
		this.useThrowable = useThrowable;
	}

	public final void execute(final Tracer tracer) {
		if (this.useThrowable) {
			// Never thrown; creating it only captures the current stack, so the log includes the
			// tracer and invoker frames.
			final Throwable throwable = new Throwable(
					String.format("Tracer '%s' generated a stack trace:", tracer.getName()));
			final StringWriter stringWriter = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(stringWriter, true);
			throwable.printStackTrace(printWriter);
			printWriter.flush();
			stringWriter.flush();
			logger.info(stringWriter.toString());
		}
		else {
			logger.info(
					String.format("Tracer '%s' generated a stack trace:\n%s", tracer.getName(), dumpAllStackTraces()));
		}
	}

	private static String dumpAllStackTraces() {
		final StringBuilder builder = new StringBuilder();
		// A snapshot taken once; threads are written in the map's iteration order, each as a name
		// line followed by tab-indented frames.
		final Map<Thread, StackTraceElement[]> threadStackTraces = Thread.getAllStackTraces();
		for (final Thread thread : threadStackTraces.keySet()) {
			builder.append("\nThread ");
			builder.append(thread.getName());
			final StackTraceElement[] stackTraceElements = threadStackTraces.get(thread);
			for (final StackTraceElement stackTraceElement : stackTraceElements) {
				builder.append("\n\tat ");
				builder.append(stackTraceElement);
			}
		}
		return builder.toString();
	}
}
