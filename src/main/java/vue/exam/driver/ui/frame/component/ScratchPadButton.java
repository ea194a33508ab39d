/*
 * Toolbar button that acts as its own command and asks the delivery state machine to open the
 * scratch pad. execute queues a new ScratchPadEvent with processLater. isComponentAvailable
 * reports whether the machine can process that event. Only in IDLE_STATE does it also set the
 * component's visibility directly and revalidate it; in other states it leaves visibility
 * unchanged.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import pearson.delivery2.ExamStates;
import pearson.event2.ScratchPadEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

public class ScratchPadButton extends ToolBarButton implements FrameComponentCommand {
	/**
	 * Used only to test canProcess; execute queues a new instance each time.
	 */
	private static final StateEvent scratchPadCondition = new ScratchPadEvent();
	private static final FrameComponentTag tag = FrameComponentTag.SCRATCH_PAD_BUTTON;
	private final DeliveryStateMachine navigator;
	
	
	public ScratchPadButton(	final CommandExecutor executor, 
								final DeliveryStateMachine deliveryStateMachine) {

		super(executor, null, tag.getTagName(), "ScratchPad");
		Validator.requireNonNull("navigator", deliveryStateMachine);

		this.navigator = deliveryStateMachine;
	}

	@Override
	public void execute() {
		// processLater queues the event rather than handling it on the caller's stack.
		this.navigator.processLater(new ScratchPadEvent());
	}

	@Override
	protected final FrameComponentCommand getCommand() {
		// Returns itself, so running the button's command calls execute.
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
		// The state parameter is not used; availability comes only from the state machine.
		boolean scratchPadAvailability = this.navigator.canProcess(scratchPadCondition);
		if(ExamStates.IDLE_STATE.equals(this.navigator.getCurrentState())) {
			// Changes visibility and revalidates on the calling thread, and only while idle.
			getComponent().setVisible(scratchPadAvailability);
			getComponent().revalidate();
		}
		return scratchPadAvailability;
	}

	@Override
	public void perform() {
		this.execute();
	}
}
