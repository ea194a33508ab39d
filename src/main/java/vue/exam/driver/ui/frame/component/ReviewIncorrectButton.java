/*
 * Panel button that opens review of incorrectly answered items, offered only during a POSTSCORE
 * review. computeAvailabilityChange requires the SELECT_FOR_REVIEW state and a POSTSCORE review
 * descriptor type. It then asks the panel button's display policy about the reviewable items under
 * the shared incorrect strategy. processAction submits the prepared command if any item qualifies,
 * and otherwise opens the "NoIncorrectItems" dialog and clears the busy flag.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import pearson.delivery2.DeliveryStates;
import pearson.event2.ReviewIncorrectEvent;

import vue.exam.core.content.ReviewType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

public class ReviewIncorrectButton extends PanelButtonComponent {

    private static final ReviewEligibilityPredicate incorrectPredicate = new ReviewOnIncorrectPredicate();
    /**
     * Shared by every instance; it wraps the predicate for incorrect answers.
     */
    private static final ReviewItemAvailabilityStrategy incorrectStrategy = new ReviewItemAvailabilityStrategy(incorrectPredicate);

    private final ProcessLaterCommand processLaterCommand;
    private final Sequencer sequencer;
    private final ControllerApi uiController;
    private final MessageDialogFactory dialogFactory;

	public ReviewIncorrectButton(	final CommandExecutor executor, 
			final MouseListener mouseListener, 
			final ProcessLaterCommand reviewIncorrect, 
			final Sequencer sequencer, 
			final ControllerApi uiController, 
			final MessageDialogFactory dialogFactory) { 

		super(new ReviewItemsPanelButton(), 
				new ReviewIncorrectEvent(), executor, mouseListener, 
				"Review incorrect items requested", 
				FrameComponentTag.REVIEW_INCORRECT_BUTTON);
		Validator.requireNonNull("reviewIncorrect", reviewIncorrect);
		Validator.requireNonNull("sequencer", sequencer);		
		Validator.requireNonNull("uiController", uiController);			
		Validator.requireNonNull("dialogFactory", dialogFactory);		

		// Configures the command once with this button's event and log message from the
		// superclass.
		this.processLaterCommand = reviewIncorrect.setEvent(getEvent2()).setLogMessage(getLogMessage2());
		this.sequencer = sequencer;
		this.uiController = uiController;
		this.dialogFactory = dialogFactory;
	}



	@Override
	protected void computeAvailabilityChange(DeliveryStateMachine stateMachine, DeliveryStateMachine stateNavgator2) {
		Validator.requireNonNull("deliveryStateMachine", stateMachine);

		// The state check result is reused as the final availability value.
		boolean reviewIncorrectState = DeliveryStates.SELECT_FOR_REVIEW.equals(stateMachine.getCurrentState());

		if (reviewIncorrectState) {
            final ReviewType reviewType = sequencer.getReviewDescriptor().getType();
            // Only POSTSCORE can make the button available; PRESCORE, COMMENT and any other type
            // set it unavailable.
            if (ReviewType.POSTSCORE.equals(reviewType)) {
                final ReviewItemsPanelButton panelButton = (ReviewItemsPanelButton) getPanelButton();
                // The cast relies on the ReviewItemsPanelButton created in the constructor.
                reviewIncorrectState = panelButton.getDisplayPolicy().shouldDisplay(reviewableItems(),
                        incorrectStrategy);
            } else {
                reviewIncorrectState = false;
            }
		}
		setAvailable(reviewIncorrectState);
	}

	private SequenceItem[] reviewableItems() {
        return sequencer.getJournal().getReviewableItems(sequencer.getReviewDescriptor());
    }

	@Override
	public void processAction() {
        // The check is repeated at click time, because the display policy may have shown the
        // button with no eligible item.
        if (incorrectStrategy.hasAvailableItem(reviewableItems())) {
			getExecutor().submit(processLaterCommand);
		} else {
			dialogFactory.makeOkInformationDialog("NoIncorrectItems").open();

			// Busy is cleared only on this dialog path here.
			uiController.setBusy(false);
		}
	}
    
}
