/*
 * Panel button that ends a review session. It takes its event and log message from the
 * confirmation command's inner command, and pressing it submits the confirmation command and then
 * records a ReviewEndButtonRecord. It is available when the navigator can process its event or the
 * sequencer expects a next assessment.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.exam.delivery.log.records.button.ReviewEndButtonRecord;
import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.EndReviewConfirmationCommand;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

public class EndReviewButton extends PanelButtonComponent {

    private final FrameComponentCommand endReviewCommand;
    private final Sequencer sequencer;

    public EndReviewButton(EndReviewConfirmationCommand command, CommandExecutor commandExecutor, MouseListener mouseListener, Sequencer sequencer) {
        // The command is read here before any check, so a null command fails in this call.
        super(new PanelButton(), command.getEndReviewConfirmationCommand().getEvent(), commandExecutor, mouseListener, command.getEndReviewConfirmationCommand().getLogMessage(), FrameComponentTag.END_REVIEW_BUTTON);
        this.endReviewCommand = command;
        this.sequencer = sequencer;
    }

    @Override
    protected void computeAvailabilityChange(DeliveryStateMachine navigator, DeliveryStateMachine oldNavigator) {
        Validator.requireNonNull("deliveryStateMachine", navigator);
        final boolean canProcess = navigator.canProcess(getEvent2());
        final boolean nextAssessmentExpected = isNextAssessmentExpected(sequencer);
        // An expected next assessment keeps the button available even when the navigator cannot
        // process the event.
        setAvailable(canProcess || nextAssessmentExpected);
    }

    @Override
    public void processAction() {
        getExecutor().submit(endReviewCommand);
        // Recorded after submission, so the log entry follows the command being queued.
        sequencer.getAthenaRecorder().recordToLog(new ReviewEndButtonRecord());
    }
}
