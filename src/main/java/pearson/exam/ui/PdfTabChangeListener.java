/*
 * Pushes tab changes to the owner's state monitor, passing its initialized flag, PDF viewer and
 * PDF name under the fixed source key "PDFTabChangeListener".
 */
package pearson.exam.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PdfTabChangeListener implements ChangeListener {

    final PdfResponseComponent owner;

    PdfTabChangeListener(final PdfResponseComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        this.owner.stateMonitor.applyState("PDFTabChangeListener",
                this.owner.initialized, this.owner.pdfViewer, this.owner.getPDFName());
    }
}
