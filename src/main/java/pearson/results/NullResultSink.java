/*
 * Implements DeliveryLogWriter with a write that does nothing and a getFile that returns null.
 */
package pearson.results;

import java.io.File;

public class NullResultSink implements DeliveryLogWriter {
	@Override
	public void write() {
	}

	@Override
	public File getFile() {
		// NO-OP
		return null;
	}
}
