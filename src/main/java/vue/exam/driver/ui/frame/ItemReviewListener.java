/*
 * Toggles whether the item named by the event's action command is selected for item review. The
 * factory supplies the transaction system, logger and UI controller. The change is committed
 * before it is logged and before busy is cleared.
 */
package vue.exam.driver.ui.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.driver.persistence.ToggleItemSelectedForItemReview;

/**
 * Listener for updating item review selection values
 */
final class ItemReviewListener implements ActionListener {

    final ReviewSelectionListenerFactoryImpl factory;

    ItemReviewListener(ReviewSelectionListenerFactoryImpl factory) {
        this.factory = factory;
    }

    /**
     * Capture item review selection event
     *
     * @param event the action-event context
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        factory.transactionSystem.commit(new ToggleItemSelectedForItemReview(event.getActionCommand()));
        ReviewSelectionListenerFactoryImpl.log.info(new StringBuilder("Item '").append(event.getActionCommand()).append("' toggled for item review").toString());
        // Runs only after a commit that did not throw.
        factory.uiController.setBusy(false);
    }
}
