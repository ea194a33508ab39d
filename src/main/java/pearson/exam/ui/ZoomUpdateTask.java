/*
 * Queued task that sets the owner's active PDF document panel to the zoom factor currently
 * selected in the display style manager.
 */
package pearson.exam.ui;

final class ZoomUpdateTask implements Runnable {

	final PdfResponseComponent owner;

	ZoomUpdateTask(final PdfResponseComponent owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.pdfViewer.getActiveDocumentPanel().setZoom(
				(float) this.owner.lookAndFeelController.getSelectedZoomFactor().getFactor());
	}
}
