/*
 * Button for reviewing the whole test. It is available only when the state being left is
 * SELECT_FOR_REVIEW, unlike the other panel buttons, which ask whether the event can be processed.
 * When pressed, it asks the sequencer's journal for reviewable items under the current review
 * descriptor. With none, it opens an OK information dialog with the key "NoItems"; otherwise it
 * submits the configured review-all command.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/**
 * <p>
 * The review entire test component.
 *
 */
public class ReviewAllButton extends PanelButtonComponent {
    private final MessageDialogFactory dialogFactory;
    private final ProcessLaterCommand reviewAllCommand;
    private final vue.exam.driver.control.sequencing.Sequencer sequencer;

    public ReviewAllButton(final CommandExecutor executor, final MouseListener listener, final ProcessLaterCommand reviewAll,
                           final vue.exam.driver.control.sequencing.Sequencer sequencer, final MessageDialogFactory dialogFactory) {
        super(new PanelButton(), new pearson.event2.ReviewAllEvent(), executor, listener, "Review all items requested", FrameComponentTag.REVIEW_ALL_BUTTON);

        Validator.requireNonNull("reviewAll", reviewAll);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("dialogFactory", dialogFactory);
        this.reviewAllCommand = reviewAll.setEvent(getEvent2()).setLogMessage(getLogMessage2());
        this.sequencer = sequencer;
        this.dialogFactory = dialogFactory;
    }

    @Override
    public void computeAvailabilityChange(final DeliveryStateMachine previousState, final DeliveryStateMachine nextState) {
        Validator.requireNonNull("deliveryStateMachine", previousState);
        // Only previousState is checked and required to be non-null; nextState is ignored.
        setAvailable(pearson.delivery2.DeliveryStates.SELECT_FOR_REVIEW.equals(previousState.getCurrentState()));
    }

    @Override
    public boolean makeAvailabilityChange() {
        // Behaves the same as the base implementation: shows the panel when available, resets it
        // when not, and returns the flag.
        final boolean isAvail = isEnabled();
        getPanelButton().setVisible(isAvail);

        if (!isAvail) {
            getPanelButton().reset();
        }

        return isEnabled();
    }

    @Override
    public void processAction() {
        final SequenceItem[] reviewableItems = sequencer.getJournal().getReviewableItems(sequencer.getReviewDescriptor());
        // An empty array means nothing can be reviewed, and then the command is never submitted.
        final boolean hasItems = reviewableItems.length > 0;

        if (!hasItems) {
            dialogFactory.makeOkInformationDialog("NoItems").open();
        } else {
            getExecutor().submit(reviewAllCommand);
        }
    }
}
