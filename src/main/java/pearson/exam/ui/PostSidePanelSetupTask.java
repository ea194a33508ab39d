package pearson.exam.ui;

/**
 * Once the side panels are set up and the component counts as initialized, saves or restores the
 * viewing position of the PDF through the owner's state monitor.
 */
final class PostSidePanelSetupTask implements Runnable {
    final PdfResponseComponent owner;

    PostSidePanelSetupTask(final PdfResponseComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The initialized flag is read when the task runs, not when it was queued.
        this.owner.stateMonitor.applyState("PostSidePanelSetupTask", this.owner.initialized,
                this.owner.pdfViewer, this.owner.getPDFName());
    }
}
