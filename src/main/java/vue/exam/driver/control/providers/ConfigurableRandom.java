package vue.exam.driver.control.providers;

import java.util.Random;

/**
 * Random that forwards to a delegate supplied once through configure. Most methods throw until
 * that has happened.
 */
public class ConfigurableRandom extends Random {
	private static final long serialVersionUID = 7881342685610131692L;
	private boolean configured;
	private Random delegate;
	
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
		// This line reads the configured flag but does not act on it, so calling nextBoolean
		// before configure hits the null delegate.
		result = configured;
		result = delegate.nextBoolean();
		return result;
	}

	@Override
	public void nextBytes(byte[] arg0) {
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		delegate.nextBytes(arg0);
		return;
	}

	@Override
	public double nextDouble() {
		double result;
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		result = delegate.nextDouble();
		return result;
	}

	@Override
	public float nextFloat() {
		float result;
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		result = delegate.nextFloat();
		return result;
	}

	@Override
	public synchronized double nextGaussian() {
		double result;
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		result = delegate.nextGaussian();
		return result;
	}

	@Override
	public int nextInt() {
		int result;
		
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}
		
		result = delegate.nextInt();
		return result;
	}

	@Override
	public int nextInt(int arg0) {
		int result;
		
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}

		result = delegate.nextInt(arg0);
		return result;
	}

	@Override
	public long nextLong() {
		long result;
		
		if (!configured) {
			throw new IllegalStateException(
					"Random not configured");
		}

		result = delegate.nextLong();
		return result;
	}

	@Override
	public synchronized void setSeed(long arg0) {
		// Reseeding is refused after configure. Before that it does nothing, which also covers the
		// call made by Random's constructor.
		if (configured) {
			throw new UnsupportedOperationException("setSeed not allowed");
		}
		
		return;
	}
	
}
