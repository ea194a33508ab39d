/*
 * Toolbar button that acts as its own command and requests the solution view through the delivery
 * state machine. execute queues a new SolutionEvent with processLater. isComponentAvailable
 * reports whether the machine can process that event. Only in IDLE_STATE does it also schedule a
 * visibility update on the event thread; in other states visibility stays as it is.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import pearson.delivery2.ExamStates;
import pearson.event2.SolutionEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

public class ShowSolutionButton extends ToolBarButton implements FrameComponentCommand {
	/**
	 * Used only to test canProcess; each execution queues a new SolutionEvent.
	 */
	private static final StateEvent showSolutionCondition = new SolutionEvent();
	private static final FrameComponentTag tag = FrameComponentTag.SHOW_SOLUTION_BUTTON;
	private final DeliveryStateMachine navigator;

	public ShowSolutionButton(	final CommandExecutor executor, 
								final DeliveryStateMachine deliveryStateMachine) {

		super(executor, null, tag.getTagName(), "Solution");
		Validator.requireNonNull("navigator", deliveryStateMachine);

		this.navigator = deliveryStateMachine;
	}

	@Override
	public void execute() {
		// Queued with processLater, so the state machine handles it later rather than during this
		// call.
		this.navigator.processLater(new SolutionEvent());		
	}
	
	@Override
	protected final FrameComponentCommand getCommand() {
		// Returning itself makes execute the command the toolbar runs.
		return this;
	}
	
	@Override
	public String getComponentName() {
		return getComponent().getName();
	}
	
	@Override
	public String getTagName() {
		return tag.getTagName();
	}

	@Override
	public boolean isComponentAvailable(final State state) {
		// The state parameter is not read; availability comes only from the state machine.
		boolean solutionAvailability = this.navigator.canProcess(showSolutionCondition);
		if(ExamStates.IDLE_STATE.equals(this.navigator.getCurrentState())) {
			// Visibility is updated on the event thread through UpdateVisibility, and only in the
			// idle state.
			DisplayUtils.runOnEventThread(new UpdateVisibility(this.getComponent(), solutionAvailability));
		}
		return solutionAvailability;
	}

	@Override
	public void perform() {
		this.execute();		
	}		
}
