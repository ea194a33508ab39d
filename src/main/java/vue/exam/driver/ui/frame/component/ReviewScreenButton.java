/*
 * Panel button that requests navigation to the review screen. computeAvailabilityChange marks it
 * available when the state machine can process a ReviewSelectionEvent. makeAvailabilityChange
 * shows it when it is enabled or when its panel button is set to always visible, and resets it
 * when hidden. A click submits a ProcessLaterCommand carrying a ReviewScreenEvent.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import pearson.event2.ReviewSelectionEvent;
import pearson.event2.ReviewScreenEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

public class ReviewScreenButton extends PanelButtonComponent {
	/**
	 * Used only as a probe for canProcess; it is a different event from the ReviewScreenEvent that
	 * a click submits.
	 */
	private static final StateEvent screenAvailability = new ReviewSelectionEvent();
	private final FrameComponentCommand reviewScreenCommand;
	
	public ReviewScreenButton(	final CommandExecutor executor, 
								final MouseListener mouseListener, 
								final ProcessLaterCommand reviewScreen) {

		super(	new ReviewScreenPanelButton(), 
				new ReviewScreenEvent(), executor, mouseListener, 
				"Navigate to review screen requested", 
				FrameComponentTag.REVIEW_SCREEN_BUTTON);
		Validator.requireNonNull("listener", mouseListener);	
		Validator.requireNonNull("reviewScreen", reviewScreen);	

		this.reviewScreenCommand = reviewScreen.setEvent(getEvent2()).setLogMessage(getLogMessage2());
	}
	
	@Override
	public boolean makeAvailabilityChange() {
		// For example, disabled but always visible gives true, so the button stays shown. Disabled
		// and not always visible gives false, so it is hidden and reset.
		boolean make = isEnabled() || ((ReviewScreenPanelButton)getPanelButton()).isAlwaysVisible();
		getPanelButton().setVisible(make);
		if (!make) {
			// The reset runs only when the button is being hidden.
			getPanelButton().reset();
		}
		return make;
	}

	@Override
	public void processAction() {
		getExecutor().submit(reviewScreenCommand);		
	}

	@Override
	public void computeAvailabilityChange(final DeliveryStateMachine stateMachine, final DeliveryStateMachine previousStateMachine) {
		Validator.requireNonNull("deliveryStateMachine", stateMachine);
		// Only the current state machine is consulted; the second argument is ignored.
		boolean isAvailable = stateMachine.canProcess(screenAvailability);
		setAvailable(isAvailable);
	}
	
}
