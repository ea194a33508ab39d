/*
 * Panel button that ends the assessment by submitting its EndButtonCommand to the executor. Its
 * action command is "END" plus the upper-cased delivery type name, and that value is passed to the
 * command as the end-exam message ident. Availability is recomputed from the delivery state
 * machine, the sequencer and the delivery's operating mode.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import pearson.delivery.Delivery;
import pearson.event2.EndAssessmentEvent;
import pearson.exam.ExamMode;
import pearson.delivery2.DeliveryStates;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.EndButtonCommand;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

public final class EndButton extends PanelButtonComponent {

    private final FrameComponentCommand endCommand;
    private final Sequencer sequencer;
    private final Delivery delivery;

    public EndButton(EndButtonCommand command, Delivery delivery, CommandExecutor commandExecutor, MouseListener mouseListener, Sequencer sequencer) {
        // Passes a fresh EndAssessmentEvent, an empty log message and the END_BUTTON tag to the
        // superclass.
        super(new PanelButton(), new EndAssessmentEvent(), commandExecutor, mouseListener, "", FrameComponentTag.END_BUTTON);
        Validator.requireNonNull("command", command);
        Validator.requireNonNull("delivery", delivery);
        Validator.requireNonNull("sequencer", sequencer);
        endCommand = command;
        this.sequencer = sequencer;
        this.delivery = delivery;
        // For example, a delivery type whose name is Exam gives "ENDEXAM".
        getPanelButton().setActionCommand("END" + delivery.getDeliveryType().name().toUpperCase());
        // Must run after setActionCommand, since the ident is read back from the action command.
        command.setEndExamMessageIdent(getActionCommand());
    }

    @Override
    public final void processAction() {
        getExecutor().submit(endCommand);
    }

    @Override
    public final void computeAvailabilityChange(DeliveryStateMachine navigator, DeliveryStateMachine oldNavigator) {
        Validator.requireNonNull("deliveryStateMachine", navigator);
        // Available when the navigator can process the event and either no next assessment is
        // expected or the state is not SELECT_FOR_REVIEW. Replay mode makes it available
        // regardless of either condition.
        setAvailable((navigator.canProcess(getEvent2()) && (!sequencer.expectNextAssessment() || !DeliveryStates.SELECT_FOR_REVIEW.equals(navigator.getCurrentState()))) || ExamMode.REPLAY.equals(this.delivery.getOperatingMode()));
    }
}
