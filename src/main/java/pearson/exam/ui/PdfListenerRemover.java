/*
 * Undoes the listener wiring of a PdfResponseComponent and then releases its viewer holder. The
 * owner runs it on the Swing event thread while releasing its viewer.
 */
package pearson.exam.ui;

final class PdfListenerRemover implements Runnable {

	final PdfResponseComponent owner;

	PdfListenerRemover(final PdfResponseComponent owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.pdfViewer.removeDocumentPanelListener(this.owner.documentListener);
		// The tab pane and its listener are set only when setUpSidePanels found a side panel
		// inside a JTabbedPane, so either may still be null here.
		if (this.owner.tabbedPane != null && this.owner.tabChangeListener != null) {
			this.owner.tabbedPane.removeChangeListener(this.owner.tabChangeListener);
		}
		this.owner.getVerticalAdjustable().removeAdjustmentListener(this.owner.scrollListener);
		this.owner.getHorizontalAdjustable().removeAdjustmentListener(this.owner.scrollListener);
		// Runs last, after every listener has been detached from the viewer.
		this.owner.pdfViewerHolder.release();
	}
}
