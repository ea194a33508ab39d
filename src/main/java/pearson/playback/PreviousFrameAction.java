/*
 * Stops the dialog's timer, then steps the player one frame back through the dialog's seekToFrame.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousFrameAction extends AbstractAction {

    final VideoReviewDialog owner;

    PreviousFrameAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.stopTimer(owner);
	int oldFrame = owner.session.getMediaPlayer().getCurrentFrame(); 
	// Clamped at zero, so a player already at frame 0 stays there.
	int newFrame = Math.max(oldFrame - 1, 0);
	VideoReviewDialog.seekToFrame(owner, oldFrame, newFrame);
    }

}
