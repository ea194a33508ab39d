/*
 * Forwards every action event to the owner dialog's static refreshFrame; the event's contents are
 * ignored.
 */
package pearson.playback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerDelegateListener implements ActionListener {

    final VideoReviewDialog owner;

    OwnerDelegateListener(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.refreshFrame(owner);
    }

}
