/*
 * Next button, whose event and log message come from the navigate-next command inside the given
 * NextCommand. Pressing it submits the whole NextCommand to the executor as it is. It is available
 * when the next delivery state can process the navigate-next event, or when the sequencer is
 * active and expects another assessment, which keeps Next available where a further assessment
 * follows.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;
import vue.exam.driver.ui.frame.component.command.NextCommand;

/**
 * <p>
 * A Next button.
 *
 */
public class NextButton extends PanelButtonComponent {
    private final FrameComponentCommand nextCommand;
    private final vue.exam.driver.control.sequencing.Sequencer sequencer;

    public NextButton(final CommandExecutor executor, final NextCommand nextCommand, final MouseListener listener,
                      final vue.exam.driver.control.sequencing.Sequencer sequencer) {
        // nextCommand is dereferenced here, inside the super call, before any null check, so a
        // null argument fails with a NullPointerException.
        super(new PanelButton(), nextCommand.getNavigateNextCommand().getEvent(), executor, listener, nextCommand.getNavigateNextCommand().getLogMessage(),
                FrameComponentTag.NEXT_BUTTON);

        Validator.requireNonNull("sequencer", sequencer);
        this.nextCommand = nextCommand;
        this.sequencer = sequencer;
    }

    @Override
    public void computeAvailabilityChange(final DeliveryStateMachine previousState, final DeliveryStateMachine nextState) {
        Validator.requireNonNull("navStateMachine", nextState);
        // The two conditions are joined with OR: the button becomes available through either one,
        // even when the state machine cannot process the event.
        setAvailable(nextState.canProcess(getEvent2()) || isNextAssessmentExpected(sequencer));
    }

    @Override
    public void processAction() {
        getExecutor().submit(nextCommand);
    }
}
