package vue.exam.driver.ui.components.scannedresponse;

/**
 * Updates the status text on the Scanner Page Count Panel with the given String text.
 * 
 */
final class StatusTextUpdater implements Runnable {

    final String text;

    final ScannedPageCountPanel panel;

    StatusTextUpdater(final ScannedPageCountPanel panel, final String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public final void run() {
        // Touches a Swing label, so it is meant to be run on the event dispatch thread.
        this.panel.prefixLabel.setText(this.text);
    }
}
