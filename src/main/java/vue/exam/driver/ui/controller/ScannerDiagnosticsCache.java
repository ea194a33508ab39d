/*
 * Keeps the latest scanned count and scan time for each response identifier, and commits new
 * diagnostic values to a transactional queue. Cached values change only through
 * addScannerDiagnosticsToCache. updateScannerDiagnosticInformation commits a transaction without
 * touching the cache.
 */
package vue.exam.driver.ui.controller;

import java.util.HashMap;
import java.util.Map;

import pearson.transaction.TransactionalSystem;
import vue.exam.driver.persistence.ScannerDiagnosticTransaction;

public final class ScannerDiagnosticsCache {

	/**
	 * Each SizeCounter's index holds the scanned count and its offset holds the scan time.
	 */
	private Map<String, SizeCounter> diagnostics;

	private TransactionalSystem transactionQueue;

	public ScannerDiagnosticsCache(TransactionalSystem diagnosticsQueue) {
		this.diagnostics = new HashMap<String, SizeCounter>();
		this.transactionQueue = diagnosticsQueue;
	}

	public final void addScannerDiagnosticsToCache(ScannerDiagnosticTransaction scannerDiagnosts) {
		// A repeated identifier overwrites the previous values rather than adding to them.
		SizeCounter scannerStatus = this.diagnostics.get(scannerDiagnosts.getResponseIdent());
		if (scannerStatus == null) {
			scannerStatus = new SizeCounter();
			this.diagnostics.put(scannerDiagnosts.getResponseIdent(), scannerStatus);
		}

		scannerStatus.index = scannerDiagnosts.getScannedCount();
		scannerStatus.offset = scannerDiagnosts.getScanTime();
	}

	public final int getScannedCount(String itemId) {
		SizeCounter scannerStatus = this.diagnostics.get(itemId);
		int result = 0;
		// Unknown identifiers read as zero, here and in getScanTime.
		if (scannerStatus != null) {
			result = scannerStatus.index;
		}
		return result;
	}

	public final long getScanTime(String itemId) {
		SizeCounter scannerStatus = this.diagnostics.get(itemId);
		long result = 0;
		if (scannerStatus != null) {
			result = scannerStatus.offset;
		}
		return result;
	}

	public final void updateScannerDiagnosticInformation(String itemIdent, int managedScannedCount, long managedTotalScanTime) {
		transactionQueue.commit(new ScannerDiagnosticTransaction(itemIdent, managedScannedCount, managedTotalScanTime));
	}

}
