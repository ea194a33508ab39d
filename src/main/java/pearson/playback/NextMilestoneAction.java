/*
 * Stops the dialog's timer, then seeks from the player's current frame to the frame the session
 * returns as the next milestone frame.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextMilestoneAction extends AbstractAction {

    final VideoReviewDialog owner;

    NextMilestoneAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.stopTimer(owner);
	int newFrame = owner.session.getNextMilestoneFrameNumber();
	VideoReviewDialog.seekToFrame(owner, owner.session.getMediaPlayer().getCurrentFrame(), newFrame);
    }

}
