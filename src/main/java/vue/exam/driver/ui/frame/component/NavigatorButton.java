/*
 * Button that requests the navigator panel. Its command is given the NavigatorPanelEvent and the
 * log message from the base class, and the executor receives it when the button is pressed. The
 * button is available exactly when the next delivery state can process that event.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/** The navigator button */
public class NavigatorButton extends PanelButtonComponent {
    private final ProcessLaterCommand command;

    public NavigatorButton(final ProcessLaterCommand command, final CommandExecutor executor, final MouseListener listener) {
        super(new PanelButton(), new pearson.event2.NavigatorPanelEvent(), executor, listener, "Navigator Panel requested", FrameComponentTag.NAVIGATOR_BUTTON);

        Validator.requireNonNull("command", command);
        // setEvent and setLogMessage are chained, and the stored command is whatever setLogMessage
        // returns.
        this.command = command.setEvent(getEvent2()).setLogMessage(getLogMessage2());
    }

    @Override
    public void processAction() {
        getExecutor().submit(command);
    }

    @Override
    public void computeAvailabilityChange(final DeliveryStateMachine previousState, final DeliveryStateMachine nextState) {
        Validator.requireNonNull("navStateMachine", nextState);
        // previousState is not used; only nextState decides availability.
        setAvailable(nextState.canProcess(getEvent2()));
    }
}
