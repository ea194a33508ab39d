/*
 * Moves the dialog to its previous milestone through a static helper; this action does not call
 * stopTimer itself.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousMilestoneAction extends AbstractAction {

    final VideoReviewDialog owner;

    PreviousMilestoneAction(VideoReviewDialog dialog) {
	owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
	VideoReviewDialog.moveToPreviousMilestone(owner);
    }

}
