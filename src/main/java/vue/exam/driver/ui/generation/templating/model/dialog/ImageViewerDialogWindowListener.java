/*
 * Tracks an open image viewer dialog. While the window is open it listens to the dialog's option
 * host. When the Close option is chosen, it clears the shown image and drops the strategy's panel
 * references. When the window closes, it removes itself from both the option host and the window.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import pearson.ui.options.OptionSelectionListener;

import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogOptionsHost;

final class ImageViewerDialogWindowListener extends WindowAdapter implements OptionSelectionListener {

    private final DialogOptionsHost optionDialogPanel;
    final ImageViewerDialogStrategy strategy;

    ImageViewerDialogWindowListener(ImageViewerDialogStrategy dialogStrategy,
            DialogOptionsHost dialogPanel) {
        this.strategy = dialogStrategy;
        Validator.requireNonNull("optionDialogPanel", dialogPanel);
        this.optionDialogPanel = dialogPanel;
    }


    @Override
    public void optionSelected(JButton button) {
        // The button's action command is mapped to a DialogButton; any option other than Close is
        // ignored.
        DialogButton option = DialogButton.buttonForId(button.getActionCommand());
        if (option == DialogButton.CLOSE) {
            // The image is cleared before the fields are nulled, because clearImage needs the
            // panel reference.
            strategy.imageViewPanel.clearImage();
            strategy.imageViewerControlPanel = null;
            strategy.imageViewPanel = null;
        }
    }

    @Override
    public void windowClosed(WindowEvent event) {
        super.windowClosed(event);
        // Removing itself from both sources lets a new listener from the next addBindings run
        // without doubling up.
        optionDialogPanel.removeOptionSelectedListener(this);
        event.getWindow().removeWindowListener(this);
    }

    @Override
    public void windowOpened(WindowEvent event) {
        super.windowOpened(event);
        // The listener subscribes only once the window opens, so options chosen before that are
        // not seen.
        optionDialogPanel.addOptionSelectedListener(this);
    }

}
