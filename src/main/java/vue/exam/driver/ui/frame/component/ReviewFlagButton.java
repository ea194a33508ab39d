/*
 * Toggles whether the current item is flagged for later review, and keeps the persisted state, the
 * toggle button, the posted message and the log in step. execute gets the current item from the
 * sequencer and commits a toggle transaction by item name. It then flips the button, posts the
 * matching selected or unselected text with the button's key name appended, records a
 * FlagForReviewRecord and clears the controller's busy flag. isComponentAvailable works out
 * availability from the current item and pushes visibility and selection to the button on the
 * event thread. perform delegates to execute.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.delivery.log.records.button.FlagForReviewRecord;
import com.dorlera.util.Validator;

import java.awt.event.KeyEvent;

import org.apache.log4j.Logger;

import pearson.accommodations.ColorToggleButton;
import pearson.response.Item;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.State;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ToggleItemSelectedForItemReview;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

public class ReviewFlagButton extends FlagButton {
	
	private static final Logger logger = Logger.getLogger(ReviewFlagButton.class);
	private static final FrameComponentTag tag = FrameComponentTag.REVIEW_FLAG_BUTTON;

	private final ControllerApi uiController;
	private final TransactionalSystem xactSystem;
	/**
	 * Same sequencer passed to the superclass, kept here for direct access to the current item and
	 * its recorder.
	 */
	private final Sequencer sequencer3;

	public ReviewFlagButton(	final CommandExecutor executor,
			final TransactionalSystem xactSystem,
			final Sequencer sequencer, 
			final ControllerApi uiController, 
			final ResourceContainer resourceContainer) {

		super(executor, sequencer, tag.getTagName(), "FlagForReviewItem", resourceContainer);
		Validator.requireNonNull("xactSystem", xactSystem);	
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("uiController", uiController);

		this.xactSystem = xactSystem;
		this.sequencer3 = sequencer;
		this.uiController = uiController;
	}

	@Override
	public void execute() {
		final Item currentItem = sequencer3.getCurrentItem();
		
		String itemName = currentItem.getName();
		
		//Persist change in selected state
		xactSystem.commit(new ToggleItemSelectedForItemReview(itemName));
				
		//Update Flag Button Component to reflect Review State of current item.
		ColorToggleButton reviewButton = getComponent();		
		// Holds the state before the flip, and every later branch reads it as the old value. If
		// the button was selected (true), it becomes unselected, the "ItemUnselectedReview" text
		// is posted, and the record is logged with false.
		Boolean isReviewSelected = reviewButton.isSelected();
		reviewButton.setSelected(!isReviewSelected);		
						
		Message selectMessage2 = getResourceContainer().getMessageResource("System.UserInterface.Messages", "ItemSelectedReview");
		Message unselectMessage2 = getResourceContainer().getMessageResource("System.UserInterface.Messages", "ItemUnselectedReview");
		String selectionMessage2 = isReviewSelected ? unselectMessage2.getText() : selectMessage2.getText();
		
		int buttonShortcutKey = reviewButton.getMnemonic();
		// KeyEvent.getKeyText turns the mnemonic key code into a readable key name, such as "F"
		// for KeyEvent.VK_F.
		String buttonAccessibleText = KeyEvent.getKeyText(buttonShortcutKey);

		postMessage(selectionMessage2 + buildAccessibleText(reviewButton, buttonAccessibleText));
				
		//Log Selection
		logger.info(isReviewSelected ? "Item unselected for item review" : "Item selected for item review");
		// The record carries the new state, the negation of the value read before the flip.
		sequencer3.getAthenaRecorder().recordToLog(new FlagForReviewRecord(itemName, !isReviewSelected));
		
		// Clears the busy flag only after persisting, updating the button and logging have all
		// finished.
		uiController.setBusy(false);		
	}

	@Override
	public String getTagName() {
		return tag.getTagName();
	}

	@Override
	protected boolean isComponentAvailable(final State state) {
		Validator.requireNonNull("state", state);

		Boolean reviewFlagAvailability = false;
		// A null sequencer and a missing current item both end as unavailable and unselected.
		Item item = sequencer3 != null ? sequencer3.getCurrentItem() : null;

		reviewFlagAvailability = item != null && item.isReviewable();
				
		Boolean isItemSelectedForReview = false;
		if(item != null){
			isItemSelectedForReview = item.isSelectedForItemReview();
		}

		// The button's visibility and selection are changed on the event thread, while the
		// availability result is returned straight to the caller.
		DisplayUtils.runOnEventThread(	new UpdateVisibilityAndSelection(
											this.getComponent(), 
											reviewFlagAvailability,
											isItemSelectedForReview));
		
		return reviewFlagAvailability;
	}

	@Override
	public void perform() {
		this.execute();		
	}
	
}
