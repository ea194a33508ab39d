/*
 * Provides a panel button that requests help by sending a HelpEvent through a deferred command.
 * The constructor gives the superclass a new PanelButton, the event, the executor, the mouse
 * listener, a log text and the HELP_BUTTON tag. It then configures the supplied command with the
 * event and log message the superclass now holds. Performing the button submits that command to
 * the executor. Availability follows whether the navigation state machine can process the same
 * event.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/**
 * A panel button that submits a help request event when performed.
 *
 * @see pearson.event2.HelpEvent
 */
public final class HelpButton extends PanelButtonComponent {

    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private final ProcessLaterCommand command;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    public HelpButton(
            ProcessLaterCommand command,
            CommandExecutor executor,
            MouseListener mouseListener) {

        super(
                new PanelButton(),
                new pearson.event2.HelpEvent(),
                executor,
                mouseListener,
                "Help requested",
                FrameComponentTag.HELP_BUTTON
        );

        // The command is configured only after super() because getEvent2 and getLogMessage2 read
        // values stored by the superclass constructor.
        Validator.requireNonNull("command", command);
        this.command = command
                .setEvent(getEvent2())
                .setLogMessage(getLogMessage2());
    }

    // ------------------------------------------------------------------------
    // Special Methods
    // ------------------------------------------------------------------------

    @Override
    public final void processAction() {
        getExecutor().submit(command);
    }

    @Override
    public final void computeAvailabilityChange(
            vue.exam.core.state.DeliveryStateMachine deliveryStateMachine,
            vue.exam.core.state.DeliveryStateMachine navStateMachine) {
        Validator.requireNonNull("navStateMachine", navStateMachine);
        // The delivery state machine is not consulted, so only the navigation machine decides
        // availability.
        setAvailable(navStateMachine.canProcess(getEvent2()));
    }

}
