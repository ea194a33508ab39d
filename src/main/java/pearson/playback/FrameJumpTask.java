/*
 * Reads the frame number typed in the owner dialog's frame field and asks the dialog to seek there
 * from the player's current frame.
 */
package pearson.playback;

import com.dorlera.mediaplayer.MediaPlayer;

final class FrameJumpTask implements Runnable {

    final VideoReviewDialog owner;
    final MediaPlayer player;

    FrameJumpTask(VideoReviewDialog dialog, MediaPlayer mediaPlayer) {
	owner = dialog;
	player = mediaPlayer;
    }

    @Override
    public final void run() {
	int oldFrame = player.getCurrentFrame();
	// Text that is not a whole number makes Integer.valueOf throw NumberFormatException.
	int newFrame = Integer.valueOf(owner.frameField.getText());
	VideoReviewDialog.seekToFrame(owner, oldFrame, newFrame);
    }

}
