/*
 * Guard and action that stop navigation while a required response is still unlocked. shouldExecute
 * is true when the current item has a response model that is required, by the item or by the model
 * itself, has locking enabled and is not yet locked, or when the transactional system is
 * restoring; a NavigatePrevious event on an item that allows going back returns false before
 * either counts. execute then shows an OK information dialog with the ResponseLockingRequired
 * message and posts a DontNavigateEvent to the navigation state machine.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.event2.DontNavigateEvent;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * 
 * Displays a dialog stating that a required response has to be locked and keeps the
 * navigation from taking place
 *
 */
public final class ResponseLockWarningAction implements GuardedAction {
	
	private final ResourceContainer container;
	private final Sequencer sequencer;
	private final DeliveryStateMachine navigationStateMachine;
	private final TransactionalSystem transactionalSystem;
	private final MessageDialogFactory dialogFactory;
	
	public ResponseLockWarningAction(final ResourceContainer container, final Sequencer sequencer, 
		final DeliveryStateMachine navigationStateMachine, final TransactionalSystem transactionalSystem,
		final MessageDialogFactory dialogFactory) {
		
		Validator.requireNonNull("container", container);
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);
		Validator.requireNonNull("dialogFactory", dialogFactory);
		
		this.container = container;
		this.navigationStateMachine = navigationStateMachine;
		this.sequencer = sequencer;
		this.transactionalSystem = transactionalSystem;
		this.dialogFactory = dialogFactory;
	}
	
	@Override
	public final void configure(final Object ... parameters) {
		//NO-OP
	}
	
	@Override
	public final long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
		
		final Message message = container.getMessageResource("System.UserInterface.Messages", "ResponseLockingRequired");
		final Message myMessage = new Message(message.getTitle(), message.getText());
		dialogFactory.makeOkInformationDialog(myMessage, false).open();
		navigationStateMachine.addEvent(new DontNavigateEvent());
		return 0L;
	}
	
	@Override
	public final boolean shouldExecute(final StateEvent event) {
		boolean shouldExecute = false;
		
		// While restoring, the result starts as true, but the NavigatePrevious check below can
		// still return false.
		if (transactionalSystem.isRestoring()) {
			shouldExecute = true;
		}
		
		// shouldExecute expects a current item to be present.
		final Item item = sequencer.getCurrentItem();
		final ResponseModel[] models = item.getResponseModels();
		
		if (item.isAllowPreviousIfResponseRequired() && "NavigatePrevious".equals(event.getName())) {
			return false;
		}
		
		// The first model meeting the rule ends the scan; an empty model array leaves the result
		// as it was.
		for (final ResponseModel modelN : models) {
			if (isRequiredResponseAndEnableLock(item, modelN)) {
				shouldExecute = true;
				break;
			}
		}
		
		return shouldExecute;
	}
	
	/**
	 * Example: item not required, model required regardless, locking enabled and not locked gives
	 * true; the same model once locked gives false.
	 */
	public static final boolean isRequiredResponseAndEnableLock(final Item item, final ResponseModel model) {
		final boolean clientQuestionResponseRequired = model.isResponseRequiredRegardlessOfClientQuestionResponseRequired();
		final boolean responseRequired = item.isResponseRequired();
		
		if ((responseRequired || clientQuestionResponseRequired) && model.isLockingEnabled() && !model.isLocked()) {
			return true;
		}
		
		return false;
	}
}
