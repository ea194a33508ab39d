package pearson.tracing;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Tracer that runs its actions once when calls to one method arrive faster than a threshold. The
 * synchronized preTrace keeps the latest sampleWindow call times, computes calls per second once
 * the window is full, and on the first rate at or above rateThreshold marks itself triggered and
 * runs every action. It stays triggered, skipping rate work, until a gap longer than
 * idleResetMillis between calls clears samples, flag and rate; postTrace does nothing.
 */
public final class PerformanceMonitor implements Tracer {
	private static final Category logger = Logger.getLogger(PerformanceMonitor.class);
	private final TracerAction[] actions;
	private AtomicInteger rate = new AtomicInteger(0);
	private final long idleResetMillis;
	private final LinkedList<CallSample> samples = new LinkedList<CallSample>();
	private final int rateThreshold;
	private final String methodName;
	private final String name;
	private final int sampleWindow;
	private final Class targetClass;
	private AtomicBoolean triggered = new AtomicBoolean(false);

	public PerformanceMonitor(final String name, final Class targetClass, final String methodName,
			final int rateThreshold,
			final int sampleWindow, final long idleResetMillis, final TracerAction... actions) {
		this.targetClass = targetClass;
		this.methodName = methodName;
		this.name = name;
		this.rateThreshold = rateThreshold;
		this.sampleWindow = sampleWindow;
		this.idleResetMillis = idleResetMillis;
		this.actions = actions;
	}

	public final String getName() {
		return name;
	}

	/**
	 * True when declaringClass is the target class or one of its supertypes and the method names
	 * are equal.
	 */
	public final boolean isTraced(final Class declaringClass, final String invokedMethodName) {
		if (declaringClass.isAssignableFrom(targetClass)
				&& methodName.equals(invokedMethodName)) {
			return true;
		}
		return false;
	}

	public final void postTrace(final String invokerName, final Class declaringClass,
			final String invokedMethodName){
	}

	public final synchronized void preTrace(final String invokerName, final Class declaringClass,
			final String invokedMethodName) {
		final long now = System.currentTimeMillis();
		boolean reset = false;
		// A zero or negative idleResetMillis disables the reset.
		if (idleResetMillis > 0 && !samples.isEmpty()) {
			reset = (now - samples.getLast().timestamp > idleResetMillis);
		}
		if (reset) {
			samples.clear();
			triggered.set(false);
			rate.set(0);
		}
		// Drops the oldest so the list holds at most sampleWindow samples after the add.
		if (samples.size() >= sampleWindow) {
			samples.remove(0);
		}
		samples.add(new CallSample(Thread.currentThread().getName(), now));
		if (!triggered.get()) {
			boolean trigger = false;
			if (samples.size() >= sampleWindow) {
				final long interval = samples.getLast().timestamp - samples.getFirst().timestamp;
				// Example: window 10, first sample at 1000 ms and last at 1500 ms gives 10 * 1000
				// / 500 = 20 per second; a zero interval makes the division infinite, which the
				// int cast turns into Integer.MAX_VALUE.
				rate.set((int) (samples.size() * 1000.0 / interval));
			}
			// if the rate reaches the threshold.
			final int rt = rate.get();
			if (!triggered.get() && rt >= rateThreshold) {
				trigger = true;
			}
			if (trigger) {
				triggered.set(true);
				logger.info(String.format(
						"Performance monitor '%s' triggering actions at a rate of %s invocations per second on thread named '%s'.",
						invokerName, rate.get(), samples.getLast().threadName));
				// Actions run under the lock; one that throws leaves triggered set, skips later
				// actions and escapes preTrace.
				for (final TracerAction action : actions) {
					action.execute(this);
				}
			}
		}
	}
}
