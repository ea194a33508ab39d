/*
 * Runnable that, when run, selects the stored side panel in the active document panel of the outer
 * component's PDF viewer, so the switch can be scheduled as a task.
 */
package pearson.exam.ui;

import org.faceless.pdf2.viewer2.SidePanel;

/**
 * Opens a side panel.
 *
 */
final class SidePanelOpener implements Runnable {
    final PdfResponseComponent outer;
    final SidePanel panel;

    SidePanelOpener(final PdfResponseComponent outer,SidePanel sidePanel) {
        this.outer=outer;
        panel=sidePanel;
    }

    @Override
    public final void run() {
        outer.pdfViewer.getActiveDocumentPanel().setSelectedSidePanel(panel);
    }
}
