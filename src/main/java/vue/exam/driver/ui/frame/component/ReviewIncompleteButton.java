/*
 * Panel button that opens review of incomplete items, offered only during a PRESCORE review.
 * computeAvailabilityChange requires the SELECT_FOR_REVIEW state and a PRESCORE review descriptor
 * type. It then lets the panel button's display policy judge the reviewable items under the shared
 * incomplete strategy. processAction submits the prepared command when at least one item is
 * incomplete, and otherwise opens the "NoIncompleteItems" dialog and clears the busy flag.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import pearson.delivery2.DeliveryStates;
import pearson.event2.ReviewIncompleteEvent;

import vue.exam.core.content.ReviewType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

public class ReviewIncompleteButton extends PanelButtonComponent {

    private static final ReviewEligibilityPredicate incompletePredicate = new IncompleteEligibilityPredicate();
    /**
     * A single static strategy, shared by every instance, applies the incomplete predicate.
     */
    private static final ReviewItemAvailabilityStrategy incompleteStrategy = new ReviewItemAvailabilityStrategy(incompletePredicate);

    private final ProcessLaterCommand processLaterCommand;
    private final Sequencer sequencer;
    private final ControllerApi uiController;
    private final MessageDialogFactory dialogFactory;

	public ReviewIncompleteButton(	final CommandExecutor executor, 
			final MouseListener mouseListener, 
			final ProcessLaterCommand reviewIncomplete, 
			final Sequencer sequencer, 
			final ControllerApi uiController, 
			final MessageDialogFactory dialogFactory) { 

		super(new ReviewItemsPanelButton(), 
				new ReviewIncompleteEvent(), executor, mouseListener, 
				"Review incomplete items requested", 
				FrameComponentTag.REVIEW_INCOMPLETE_BUTTON);
		Validator.requireNonNull("reviewIncomplete", reviewIncomplete);
		Validator.requireNonNull("sequencer", sequencer);		
		Validator.requireNonNull("uiController", uiController);			
		Validator.requireNonNull("dialogFactory", dialogFactory);		

		// Binds this button's event and log message into the command once, so every click submits
		// the same configured command.
		this.processLaterCommand = reviewIncomplete.setEvent(getEvent2()).setLogMessage(getLogMessage2());
		this.sequencer = sequencer;
		this.uiController = uiController;
		this.dialogFactory = dialogFactory;
		
	}



	@Override
	protected void computeAvailabilityChange(DeliveryStateMachine stateMachine, DeliveryStateMachine stateNavgator2) {
		Validator.requireNonNull("deliveryStateMachine", stateMachine);

		// Starts as the state check and is then overwritten with the final availability.
		boolean reviewIncompleteState = DeliveryStates.SELECT_FOR_REVIEW.equals(stateMachine.getCurrentState());

		if (reviewIncompleteState) {
            final ReviewType reviewType = sequencer.getReviewDescriptor().getType();
            // Only PRESCORE can make the button available. COMMENT, POSTSCORE or any other type
            // sets it unavailable.
            if (ReviewType.PRESCORE.equals(reviewType)) {
                final ReviewItemsPanelButton panelButton = (ReviewItemsPanelButton) getPanelButton();
                // The cast matches the ReviewItemsPanelButton handed to the superclass
                // constructor.
                reviewIncompleteState = panelButton.getDisplayPolicy().shouldDisplay(reviewableItems(),
                        incompleteStrategy);
            } else {
                reviewIncompleteState = false;
            }
		}
		setAvailable(reviewIncompleteState);
	}

	private SequenceItem[] reviewableItems() {
        return sequencer.getJournal().getReviewableItems(sequencer.getReviewDescriptor());
    }

    /**
     * Public check that scans the current reviewable items and stops at the first one the
     * incomplete predicate accepts. An empty journal result gives false.
     */
    public boolean hasIncompleteEntries() {
        return incompleteStrategy.hasAvailableItem(reviewableItems());
    }

    @Override
	public void processAction() {
        if (hasIncompleteEntries()) {
			getExecutor().submit(processLaterCommand);
		} else {
			// Reached when the policy showed the button but no item is incomplete at click time.
			dialogFactory.makeOkInformationDialog("NoIncompleteItems").open();

			// The busy flag is cleared only on this dialog path in this method.
			uiController.setBusy(false);
		}
	}
    
}
