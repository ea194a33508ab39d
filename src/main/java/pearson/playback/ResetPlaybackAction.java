/*
 * Hands each action event to the dialog's static resetPlayback, passing the owner and ignoring the
 * event.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetPlaybackAction extends AbstractAction {

    final VideoReviewDialog owner;

    ResetPlaybackAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.resetPlayback(owner);
    }

}
