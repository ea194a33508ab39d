/*
 * Handles the next-item button: it stops the dialog's play timer, logs the request, then asks the
 * item presenter to navigate to the next item.
 */
package pearson.playback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextItemListener implements ActionListener {

    final VideoReviewDialog dialog;

    NextItemListener(VideoReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // The timer is stopped before navigation; stopTimer does nothing once the dialog has been
        // released.
        dialog.stopTimer();
        VideoReviewDialog.LOGGER.info("Video review tool requested navigation to next item");
        dialog.itemController.navigateNext();
    }

}
