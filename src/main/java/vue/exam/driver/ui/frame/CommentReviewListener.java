/*
 * Toggles whether the item named by the event's action command is selected for comment review. The
 * change is committed through the factory's transaction system, then logged, and then the UI
 * controller's busy flag is cleared.
 */
package vue.exam.driver.ui.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.driver.persistence.ToggleItemSelectedForCommentReview;

/**
 * Listener for updating comment review selection values
 */
final class CommentReviewListener implements ActionListener {

    final ReviewSelectionListenerFactoryImpl factory;

    CommentReviewListener(ReviewSelectionListenerFactoryImpl factory) {
        this.factory = factory;
    }

    /**
     * Capture comment review selection event
     *
     * @param event the action-event context
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The action command carries the item name. If commit throws, the log line and
        // setBusy(false) are not reached.
        factory.transactionSystem.commit(new ToggleItemSelectedForCommentReview(event.getActionCommand()));
        ReviewSelectionListenerFactoryImpl.log.info(new StringBuilder("Item '").append(event.getActionCommand()).append("' toggled for comment review").toString());
        factory.uiController.setBusy(false);
    }
}
