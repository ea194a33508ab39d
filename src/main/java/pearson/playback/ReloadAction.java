/*
 * Stops the dialog's timer, then schedules a frame update on the dialog; the event is ignored.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReloadAction extends AbstractAction {

    final VideoReviewDialog owner;

    ReloadAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.stopTimer(owner);
	owner.scheduleFrameUpdate();
    }

}
