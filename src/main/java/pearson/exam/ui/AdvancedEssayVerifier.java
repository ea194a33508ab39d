/*
 * Runs as a check that the given checksum matches the configured "AdvValue" entry via
 * ChecksumVerifier's SHA check, throwing a RuntimeException when the checksum is null or does not
 * match.
 */
package pearson.exam.ui;

import vue.exam.driver.ui.util.ChecksumVerifier;

final class AdvancedEssayVerifier implements Runnable {

	private String checksum;

	AdvancedEssayVerifier(final String checksum) {
		super();
		this.checksum = checksum;
	}

	@Override
	public final void run() {
		if (checksum == null || !ChecksumVerifier.verifyChecksumSHA(checksum, ConfigValues.getValue("AdvValue"))) {
			throw new RuntimeException("Unable to load advanced essay, error 15055.");
		}
	}

}
