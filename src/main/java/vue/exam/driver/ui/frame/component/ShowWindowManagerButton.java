/*
 * Toolbar button that acts as its own command and asks the delivery state machine to show the
 * window manager. execute queues a new DisplayWindowManagerEvent with processLater.
 * isComponentAvailable reports whether the machine can process that event. Only in IDLE_STATE does
 * it also set the component's visibility directly and revalidate it; otherwise visibility is
 * untouched.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import pearson.delivery2.ExamStates;
import pearson.event2.DisplayWindowManagerEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

public class ShowWindowManagerButton extends ToolBarButton implements FrameComponentCommand {
	/**
	 * Kept only as the probe for canProcess; execute builds its own event.
	 */
	private static final StateEvent windowManagerCondition = new DisplayWindowManagerEvent();
	private static final FrameComponentTag tag = FrameComponentTag.SHOW_WINDOW_MANAGER_BUTTON;
	private final DeliveryStateMachine navigator;

	public ShowWindowManagerButton(	final CommandExecutor executor,
									final DeliveryStateMachine deliveryStateMachine ) {

		super(executor, null, tag.getTagName(), "WindowManager");
		Validator.requireNonNull("navigator", deliveryStateMachine);

		this.navigator = deliveryStateMachine;
	}
	
	@Override
	protected final FrameComponentCommand getCommand() {
		// Returns itself, so running the toolbar command calls this class's execute.
		return this;
	}
	
	@Override
	protected boolean isComponentAvailable(final State state) {
		// The state argument is ignored; the state machine alone decides availability.
		boolean windoManagerAvailability = this.navigator.canProcess(windowManagerCondition);
		if(ExamStates.IDLE_STATE.equals(this.navigator.getCurrentState())) {
			// Visibility is set and revalidated on the calling thread, and only while idle.
			getComponent().setVisible(windoManagerAvailability);
			getComponent().revalidate();
		}
		return windoManagerAvailability;
	}

	@Override
	public String getComponentName() {
		return getComponent().getName();
	}

	@Override
	public void perform() {
		this.execute();
	}

	@Override
	public String getTagName() {
		return tag.getTagName();
	}

	@Override
	public void execute() {
		// processLater queues the event instead of handling it within this call.
		this.navigator.processLater(new DisplayWindowManagerEvent());
	}
}
