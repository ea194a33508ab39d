/*
 * Previous button. Its command is configured with a NavigatePreviousEvent and the base log
 * message, and it goes to the executor when the button is pressed. The button is available exactly
 * when the next delivery state can process that event, and the previous state plays no part.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/**
 * <p>
 * The previous button.
 *
 */
public final class PreviousButton extends PanelButtonComponent {
    private final ProcessLaterCommand previousCommand;

    public PreviousButton(final ProcessLaterCommand command, final CommandExecutor executor, final MouseListener listener) {
        super(new PanelButton(), new pearson.event2.NavigatePreviousEvent(), executor, listener, "Navigate previous requested", FrameComponentTag.PREVIOUS_BUTTON);

        Validator.requireNonNull("previous", command);
        // The stored command is the one returned by the chained setEvent and setLogMessage calls.
        previousCommand = command.setEvent(getEvent2()).setLogMessage(getLogMessage2());
    }

    @Override
    public final void processAction() {
        getExecutor().submit(previousCommand);
    }

    @Override
    public final void computeAvailabilityChange(final DeliveryStateMachine previousState, final DeliveryStateMachine nextState) {
        Validator.requireNonNull("navStateMachine", nextState);
        // nextState must be non-null; previousState is ignored.
        setAvailable(nextState.canProcess(getEvent2()));
    }
}
