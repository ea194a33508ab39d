/*
 * Runnable that moves keyboard focus to the owning response component's PDF viewer when run.
 */
package pearson.exam.ui;

final class FocusRequester implements Runnable {

    final PdfResponseComponent owner;

    FocusRequester(final PdfResponseComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.pdfViewer.requestFocus();
    }
}
