/*
 * A Swing action for the previous-milestone toolbar button. It passes the dialog to
 * moveToPreviousMilestone, which pauses playback and seeks to the previous milestone frame.
 */
package pearson.playback;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousMilestoneAction2 extends AbstractAction {

    final VideoReviewDialog dialog;

    PreviousMilestoneAction2(VideoReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        VideoReviewDialog.moveToPreviousMilestone(dialog);

    }

}
