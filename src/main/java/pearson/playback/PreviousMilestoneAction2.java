package pearson.playback;

import com.dorlera.mediaplayer.MediaPlayer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pauses playback and jumps to the previous milestone frame. It moves the player's start and end
 * frames when the jump crosses the session's end frame.
 */
final class PreviousMilestoneAction2 extends AbstractAction {

    final VideoReviewDialog dialog;

    PreviousMilestoneAction2(VideoReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        if (dialog.session.getMediaPlayer().isPlaying()) {
            dialog.stopTimer();
            dialog.session.getMediaPlayer().pauseMedia();
        }

        int targetFrame = dialog.session.getPrevMilestoneFrameNumber();
        int currentFrame = dialog.session.getMediaPlayer().getCurrentFrame();
        MediaPlayer player = dialog.session.getMediaPlayer();

        // whether the jump crosses the session's end frame
        int end = dialog.session.getEndFrame();
        // Equal frames never count as crossing. A forward jump crosses when it starts before the
        // end and lands on or after it. A backward jump crosses when it starts after the end and
        // lands on or before it.
        boolean disturbed = currentFrame == targetFrame ? false
                : currentFrame < targetFrame ? currentFrame < end && targetFrame >= end
                        : currentFrame > end && targetFrame <= end;

        // determine time slider range
        if (!disturbed) {
            dialog.session.getMediaPlayer().setStartFrame(targetFrame);
            player.setCurrentFrame(targetFrame);
        } else if (targetFrame == dialog.session.getTotalFrames() - 1) {
            player.setEndFrame(dialog.session.getTotalFrames() - 1);
            player.setStartFrame(targetFrame);
            player.pauseMedia();
            player.setCurrentFrame(targetFrame);
        } else if (targetFrame == dialog.session.getEndFrame()) {
            player.setStartFrame(targetFrame);
            player.setEndFrame(dialog.session.getTotalFrames() - 1);
            player.setCurrentFrame(targetFrame);
        } else {
            // Targets past the session end may play to the last frame. Targets earlier than that
            // stop at the session end.
            player.setEndFrame(targetFrame > dialog.session.getEndFrame() ? dialog.session.getTotalFrames() - 1 : dialog.session.getEndFrame());
            player.setStartFrame(targetFrame);
            player.setCurrentFrame(targetFrame);
        }
        // Pauses again unconditionally, so the player is paused after every branch before the
        // display is refreshed.
        dialog.session.getMediaPlayer().pauseMedia();
        dialog.scheduleFrameUpdate();

    }

}
