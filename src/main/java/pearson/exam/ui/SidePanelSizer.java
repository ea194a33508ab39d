/*
 * Runnable that calls setSidePanelSize(1, 120) on the owner's active PDF document panel.
 */
package pearson.exam.ui;

final class SidePanelSizer implements Runnable
{
    final PdfResponseComponent owner;
    SidePanelSizer(PdfResponseComponent owner)
    {
        super();
        this.owner = owner;
    }
    @Override
    public final void run()
    {
        owner.pdfViewer.getActiveDocumentPanel().setSidePanelSize(1, 120);
    }
}
