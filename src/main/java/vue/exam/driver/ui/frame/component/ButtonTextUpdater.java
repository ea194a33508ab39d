package vue.exam.driver.ui.frame.component;

import javax.swing.AbstractButton;

/**
 * Runnable, meant to be posted to the event thread.
 */
final class ButtonTextUpdater implements Runnable {
    private final AbstractButton button;
    private final String text;
    /**
     * With showText false the button stays visible but blank, because visibility depends only on
     * text. text must not be null.
     */
    private final boolean showText;

    ButtonTextUpdater(final AbstractButton button, final boolean showText, final String text) {
        this.button = button;
        this.showText = showText;
        this.text = text;
    }

    // Set the button text and make button visible iff there is text
    @Override
    public final void run() {
        button.setText(showText ? text : "");
        button.setVisible(text.length() != 0);
    }
}
