/*
 * Hands each action event to the dialog's static stopPlayback, passing the owner and ignoring the
 * event.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StopPlaybackAction extends AbstractAction {

    final VideoReviewDialog owner;

    StopPlaybackAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.stopPlayback(owner);
    }

}
