/*
 * Handles each tick of a status dialog's countdown timer by decrementing the shared CountdownState
 * and either refreshing the text or, when time runs out, stopping the timer and hiding the dialog.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

final class CountdownTickListener implements ActionListener {
    final CountdownState state;
    final String message;
    final JTextComponent textComponent;
    final StatusDialog dialog;

    CountdownTickListener(StatusDialog dialog, CountdownState countdownMessage, String message, JTextComponent textComponent) {
        this.dialog = dialog;
        this.state = countdownMessage;
        this.message = message;
        this.textComponent = textComponent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Decrements before comparing, so a count of 1 reaches 0 and closes the dialog on this
        // tick.
        if (--state.remainingSeconds > 0) {
            if (message != null) {
                textComponent.setText(state.getDisplayText());
            }
        } else {
            dialog.countdownTimer.stop();
            dialog.setVisible(false);
        }
    }
}
