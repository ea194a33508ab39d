/*
 * Stops the dialog's timer, then steps the player one frame forward through the dialog's
 * seekToFrame.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextFrameAction extends AbstractAction {

    final VideoReviewDialog owner;

    NextFrameAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.stopTimer(owner);
	int oldFrame = owner.session.getMediaPlayer().getCurrentFrame();
	// Clamped to the last frame: with 100 frames, frame 99 stays at 99.
	int newFrame = Math.min(oldFrame + 1, owner.session.getTotalFrames() - 1); 
	VideoReviewDialog.seekToFrame(owner, oldFrame, newFrame);
    }

}
