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
        // Listeners are added before completion is checked, so scrolling from here on is tracked.
        owner.pdfViewer.addDocumentPanelListener(owner.documentListener);
        PdfResponseComponent.LOG.info("Adding adjustment listeners"); //$NON-NLS-1$
        owner.scrollListener = new ScrollCompletionListener(owner);
        PdfResponseComponent.access$4100(owner).addAdjustmentListener(owner.scrollListener);
        PdfResponseComponent.access$4200(owner).addAdjustmentListener(owner.scrollListener);

        // Checked once right away so a document already fully visible counts as viewed without any
        // scrolling.
        owner.scrollListener.validateCompletelyViewedStatus();

        // The helper runs only when the PDF is not cached.
        if (!owner.pdfCached) PdfResponseComponent.access$4400(owner);

        PdfResponseComponent.LOG.info("Setting GUI size -- "); //$NON-NLS-1$
        PdfResponseComponent.access$4500(owner);
    }
}
