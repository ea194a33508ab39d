package pearson.navigation3;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.EndAssessmentEvent;
import pearson.event2.NavigateNextEvent;
import pearson.exam.FailureHandler;
import pearson.navigation2.NavigationAdapter;
import pearson.webbrowser.ExitStatus;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/**
 * The <code>DeliveryExitHandler</code> handles the JavaScript window close
 * call intercepted for the main window, according to the configured
 * {@link ExitStatus}.
 */
public final class DeliveryExitHandler extends NavigationAdapter {

    /**
     * Uses the ErrorUrlHandler logger category, not this class.
     */
    private static final Category logger = Logger.getLogger(ErrorUrlHandler.class);

    /**
     * Package-visible so the deferred tasks can read the exit status and reach the handler.
     */
    final FailureHandler criticalFailureHandler;
    final ExitStatus exitStatus;
    private final DeliveryStateMachine navigationStateMachine;
    private final DeliveryStateMachine deliveryStateMachine;

    /**
     * Constructs a <code>DeliveryExitHandler</code> from the specified
     * parameters.
     *
     * @param exitStatus
     * Represents the action to perform when the assessment delivery
     * closes.
     *
     * @param criticalFailureHandler
     * Allows the handler to escalate errors to the foreground.
     *
     * @param deliveryStateMachine
     * The delivery state machine, used to process the <code>End</code> event.
     *
     * @param navigationStateMachine
     * The navigation state machine, used to determine which exit
     * action is appropriate and able to process user events.
     */
    public DeliveryExitHandler(ExitStatus exitStatus,
            FailureHandler criticalFailureHandler,
            DeliveryStateMachine deliveryStateMachine,
            DeliveryStateMachine navigationStateMachine) {

        Validator.requireNonNull("exitStatus", exitStatus);
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
        this.exitStatus = exitStatus;
        this.criticalFailureHandler = criticalFailureHandler;
        this.deliveryStateMachine = deliveryStateMachine;
        this.navigationStateMachine = navigationStateMachine;
    }

    /**
     * For a completed delivery, requests the next item if the navigation state
     * machine can process it, and otherwise requests the end of the delivery.
     *
     * For a delivery error or an unsupported exit status, a critical failure
     * is escalated via a {@link SwingUtilities} <code>invokeLater()</code> call.
     *
     * @return {@code true}.
     */
    @Override
    public final boolean windowClose() {

        logger.info("The JavaScript window close function was intercepted for the main window.");
        // On completion the handler prefers moving to the next item; the delivery is ended only
        // when the navigation machine rejects NavigateNext.
        if (ExitStatus.DELIVERY_COMPLETE.equals(this.exitStatus)) {
            NavigateNextEvent navigateNext = new NavigateNextEvent();
            if (this.navigationStateMachine.canProcess(navigateNext)) {
                // Processing is deferred through ProcessLaterCommand rather than done inside the
                // browser callback.
                new ProcessLaterCommand(this.navigationStateMachine)
                        .setEvent(navigateNext)
                        .setLogMessage("Next item requested.")
                        .execute();
            } else {
                EndAssessmentEvent endAssessment = new EndAssessmentEvent();
                new ProcessLaterCommand(this.deliveryStateMachine)
                        .setEvent(endAssessment)
                        .setLogMessage("End event requested.")
                        .execute();
            }
        } else if (ExitStatus.DELIVERY_ERROR.equals(this.exitStatus)) {
            logger.info("The resource container setting WhenBrowserClose is configured to thow an ERROR if the IBT driver requests to close the window. The resource container is configured incorrectly, or the driver has requested to close inappropriatly. ");
            // Escalation is posted to the Swing event thread, so it runs after this callback
            // returns.
            SwingUtilities.invokeLater(new WhenBrowserCloseTask(this));
        } else {
            // Only reachable if a new ExitStatus constant is added without a branch here.
            SwingUtilities.invokeLater(new UnsupportedExitStatusTask(this));
        }
        // The close call is always reported as handled, whatever branch ran.
        return true;
    }
}
