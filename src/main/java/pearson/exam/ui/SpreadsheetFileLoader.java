/*
 * Runnable that replaces its owner shell's viewer with a newly created one and then loads the file
 * at the stored path into that viewer.
 */
package pearson.exam.ui;

import java.io.File;

final class SpreadsheetFileLoader implements Runnable {

	final String path;
	final PDFViewerShell owner;

	SpreadsheetFileLoader(final PDFViewerShell owner, final String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public final void run() {
		this.owner.viewer = this.owner.createPDFViewer();
		this.owner.loadPDFFile(new File(this.path));
	}
}
