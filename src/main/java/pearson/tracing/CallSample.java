/*
 * Record of one traced call: the caller thread's name and its millisecond time, both used for
 * equality and hashing.
 */
package pearson.tracing;

final class CallSample {
	final String threadName;
	final long timestamp;
	CallSample(final String threadName, final long timestamp) {
		this.timestamp = timestamp;
		this.threadName = threadName;
	}
	@Override public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		final CallSample other = (CallSample) obj;
		if (timestamp == other.timestamp && threadName.equals(other.threadName)) {
			return true;
		}
		return false;
	}
	@Override public final int hashCode() {
		int result;
		// Folds the 64-bit timestamp into 32 bits by XORing its halves.
		result = (int) (timestamp ^ (timestamp >>> 32));
		result = 31 * result + threadName.hashCode();
		return result;
	}		
}
