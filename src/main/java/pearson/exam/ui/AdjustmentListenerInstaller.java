/*
 * Runnable that finishes wiring a PdfResponseComponent once its viewer is ready. It registers the
 * owner's document listener and creates one ScrollCompletionListener shared by both scroll bars.
 * It checks the viewed status at once, builds side panels only when the PDF was not cached, and
 * then enforces the minimum size.
 */
package pearson.exam.ui;

final class AdjustmentListenerInstaller implements Runnable
{
    final PdfResponseComponent owner;
    AdjustmentListenerInstaller(PdfResponseComponent owner)
    {
        super();
        this.owner = owner;
    }
    @Override
    public final void run()
    {
        owner.pdfViewer.addDocumentPanelListener(owner.documentListener);
        PdfResponseComponent.LOG.info("Adding adjustment listeners"); //$NON-NLS-1$
        owner.scrollListener = new ScrollCompletionListener(owner);
        owner.getVerticalAdjustable().addAdjustmentListener(owner.scrollListener);
        owner.getHorizontalAdjustable().addAdjustmentListener(owner.scrollListener);

        // Checked right away instead of waiting for the first scroll adjustment event.
        owner.scrollListener.validateCompletelyViewedStatus();

        if (!owner.pdfCached) owner.setUpSidePanels();

        PdfResponseComponent.LOG.info("Setting GUI size -- "); //$NON-NLS-1$
        owner.ensureMinimumSize();
    }
}
