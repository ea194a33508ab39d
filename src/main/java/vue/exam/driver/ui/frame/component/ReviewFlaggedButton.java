/*
 * Panel button that opens review of the items chosen for review, or of the commented items when
 * the review type is COMMENT. selectStrategy picks one of two shared static strategies from the
 * sequencer's review descriptor type. computeAvailabilityChange shows the button only in the
 * SELECT_FOR_REVIEW state, and only when the panel button's display policy accepts the reviewable
 * items under that strategy. processAction checks again at click time. It submits the prepared
 * command if any item qualifies, and otherwise shows the "NoSelectedItems" dialog and clears the
 * busy flag.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import pearson.delivery2.DeliveryStates;
import pearson.event2.ReviewSelectedEvent;

import vue.exam.core.content.ReviewType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;
import vue.exam.driver.ui.generation.templating.model.review.ReviewButtonDisplayPolicy;

public class ReviewFlaggedButton  extends PanelButtonComponent {
    /**
     * Each strategy holds only its predicate, and both are shared by every instance of this class.
     */
    private static final ReviewEligibilityPredicate commentEligibility = new ReviewCommentPredicate();
    private static final ReviewItemAvailabilityStrategy commentStrategy = new ReviewItemAvailabilityStrategy(commentEligibility);
    private static final ReviewEligibilityPredicate defaultEligibility = new SelectedForReviewPredicate();
    private static final ReviewItemAvailabilityStrategy defaultStrategy = new ReviewItemAvailabilityStrategy(defaultEligibility);

    private final ProcessLaterCommand processLaterCommand;
    private final Sequencer sequencer;
    private final ControllerApi uiController;
    private final MessageDialogFactory dialogFactory;

	public ReviewFlaggedButton(	final CommandExecutor executor, 
								final MouseListener mouseListener, 
								final ProcessLaterCommand reviewSelected,
								final Sequencer sequencer,
								final ControllerApi uiController,
								final MessageDialogFactory dialogFactory) {

		super(new ReviewItemsPanelButton(), 
			new ReviewSelectedEvent(), executor, mouseListener, 
			"Review selected items requested", 
			FrameComponentTag.REVIEW_FLAGGED_BUTTON);
		Validator.requireNonNull("reviewSelected", reviewSelected);	
		Validator.requireNonNull("sequencer", sequencer);		
		Validator.requireNonNull("uiController", uiController);
		Validator.requireNonNull("dialogFactory", dialogFactory);

		// The command is set up once with this button's event and log message, which the
		// superclass constructor supplies. The chaining relies on setEvent and setLogMessage
		// returning the command.
		this.processLaterCommand = reviewSelected.setEvent(getEvent2()).setLogMessage(getLogMessage2());
		this.sequencer = sequencer;
		this.uiController = uiController;
		this.dialogFactory = dialogFactory;
	}

	@Override
	protected void computeAvailabilityChange(final DeliveryStateMachine stateMachine, final DeliveryStateMachine stateNavgator2) {
		Validator.requireNonNull("deliveryStateMachine", stateMachine);
		// Outside SELECT_FOR_REVIEW the button becomes unavailable without consulting the
		// sequencer or its journal.
		boolean selectForReview = DeliveryStates.SELECT_FOR_REVIEW.equals(stateMachine.getCurrentState());
		if (selectForReview) {
            // The cast matches the ReviewItemsPanelButton passed to the superclass constructor.
            final ReviewItemsPanelButton panelButton = (ReviewItemsPanelButton) getPanelButton();
            final ReviewButtonDisplayPolicy displayPolicy = panelButton.getDisplayPolicy();
            final ReviewItemAvailabilityStrategy availabilityStrategy = selectStrategy();
            // The display policy decides whether the button shows when no item is eligible. The
            // panel button's default policy is NO_ITEMS_REQUIRED.
            selectForReview = displayPolicy.shouldDisplay(reviewableItems(), availabilityStrategy);
        }
		setAvailable(selectForReview);
	}

    private ReviewItemAvailabilityStrategy selectStrategy() {
        final ReviewType reviewType = sequencer.getReviewDescriptor().getType();
        Validator.requireNonNull("type", reviewType);
        // For example, a COMMENT review uses the comment predicate, and PRESCORE or any other type
        // uses the selected-for-review predicate. A null type fails at the check above.
        return ReviewType.COMMENT.equals(reviewType) ? commentStrategy : defaultStrategy;
    }

    private SequenceItem[] reviewableItems() {
        // The reviewable items are fetched fresh from the journal on every call, filtered by the
        // current review descriptor.
        return sequencer.getJournal().getReviewableItems(sequencer.getReviewDescriptor());
    }

    @Override
	public void processAction() {
        final ReviewItemAvailabilityStrategy availabilityStrategy = selectStrategy();
        // The button can be showing with no eligible item, depending on the policy, so eligibility
        // is checked again before anything is submitted.
        if (availabilityStrategy.hasAvailableItem(reviewableItems())) {
            getExecutor().submit(processLaterCommand);
            
        } else {
        	dialogFactory.makeOkInformationDialog("NoSelectedItems").open();
            
        	// Busy is cleared here only on the dialog path; the submit path does not change it in
        	// this method.
        	uiController.setBusy(false);
        	
        }
	}
}
