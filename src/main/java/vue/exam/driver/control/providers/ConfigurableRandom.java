/*
 * Random whose values come from a delegate supplied once through configure. Until then, the
 * generating methods that check the flag throw IllegalStateException, and a second configure call
 * also throws. This lets one Random reference be handed out before its seeded source is known.
 */
package vue.exam.driver.control.providers;

import java.util.Random;

public class ConfigurableRandom extends Random {
	private static final long serialVersionUID = 7881342685610131692L;
	private boolean configured;
	private Random delegate;
	
	/**
	 * The delegate is set exactly once and cannot be swapped, so every holder of this object sees
	 * one sequence.
	 */
	public void configure(Random r) {
		if (configured) {
			throw new IllegalStateException(
					"Configure called multiple times");
		}
		
		delegate = r;
		configured = true;
	}

	@Override
	public boolean nextBoolean() {
		boolean result;
		result = configured;
		result = delegate.nextBoolean();
		return result;
	}

	@Override
	public void nextBytes(byte[] bytes) {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		delegate.nextBytes(bytes);
		return;
	}

	@Override
	public double nextDouble() {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		return delegate.nextDouble();
	}

	@Override
	public float nextFloat() {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		return delegate.nextFloat();
	}

	/**
	 * Synchronized like the overridden library method; the delegate then produces the value.
	 */
	@Override
	public synchronized double nextGaussian() {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		return delegate.nextGaussian();
	}

	@Override
	public int nextInt() {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		return delegate.nextInt();
	}

	@Override
	public int nextInt(int bound) {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}

		return delegate.nextInt(bound);
	}

	@Override
	public long nextLong() {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}

		return delegate.nextLong();
	}

	@Override
	public synchronized void setSeed(long seed) {
		if (configured) {
			throw new UnsupportedOperationException("setSeed not allowed");
		}
		
		return;
	}
	
}
