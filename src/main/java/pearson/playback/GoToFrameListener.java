/*
 * Handles Enter in the dialog's frame field. It accepts only a nonblank run of digits that names a
 * frame from 0 to total frames minus one. Bad input is selected so the user can retype it, and the
 * toolkit beeps. Good input pauses playback if it is running, then queues a FrameJumpTask on the
 * event thread.
 */
package pearson.playback;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.util.StringUtils2;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class GoToFrameListener implements ActionListener {

    final VideoReviewDialog dialog;

    GoToFrameListener(VideoReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        MediaPlayer player = dialog.session.getMediaPlayer();

        boolean validInput = true;

        String frameText = dialog.frameField.getText();
        if (StringUtils2.isBlank(frameText) || !StringUtils2.isDigits(frameText)) {
            validInput = false;
        } else {
            int frame = Integer.valueOf(frameText);
            // The upper bound is exclusive: with 300 total frames, 0 through 299 pass and 300 is
            // rejected.
            if (frame < 0 || frame >= dialog.session.getTotalFrames()) {
                validInput = false;
            }
        }

        if (!validInput) {
            dialog.frameField.selectAll();
            Toolkit.getDefaultToolkit().beep();
        } else {
            if (player.isPlaying()) {
                // The play timer is stopped before the player pauses, and the jump is queued only
                // after both.
                dialog.stopTimer();
                player.pauseMedia();
            }
            SwingUtilities.invokeLater(new FrameJumpTask(dialog, player));
        }
    }

}
