package pearson.navigation3;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.EndAssessmentEvent;
import pearson.event2.NavigateNextEvent;
import pearson.navigation2.NavigationAdapter;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;
import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/**
 * Handles navigation to URLs that begin with the exit URL.
 */
public final class ExitUrlHandler extends NavigationAdapter {

    private static final Category logger = Logger.getLogger(ExitUrlHandler.class);

    private final DeliveryStateMachine navigationStateMachine;
    private final DeliveryStateMachine deliveryStateMachine;
    private final String exitUrl;
    private final List<NavigationCommand> exitCommands;

    /**
     * Constructs a <code>ExitUrlHandler</code> from the specified parameters.
     *
     * @param exitUrl
     * The URL that begins the delivery exit sequence.
     *
     * @param deliveryStateMachine
     * The delivery state machine, used to process the <code>End</code> event.
     *
     * @param navigationStateMachine
     * The navigation state machine, used to determine which exit action is appropriate
     * and able to process user events.
     *
     * @param exitCommands
     * A list of {@link NavigationCommand} objects executed before the next item
     * is requested.
     */
    public ExitUrlHandler(String exitUrl,
            DeliveryStateMachine deliveryStateMachine,
            DeliveryStateMachine navigationStateMachine,
            List<NavigationCommand> exitCommands) {

        Validator.requireNotEmpty("exitURL", exitUrl);
        Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
        Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
        this.exitUrl = exitUrl;
        this.deliveryStateMachine = deliveryStateMachine;
        this.navigationStateMachine = navigationStateMachine;
        // The list is stored as given, without a copy or a null check.
        this.exitCommands = exitCommands;
    }

    /**
     * Forwards post navigation notifications to the handleExitUrl method.
     *
     * @param newUrl
     * The URL that was loaded.
     */
    @Override
    public final void afterNavigation(String newUrl) {

        this.handleExitUrl(newUrl);
    }

    /**
     * Forwards pre navigation notifications to the handleExitUrl method.
     *
     * @param newUrl
     * The URL being navigated to.
     *
     * @return {@code true} if the URL is an exit URL, {@code false} otherwise.
     */
    @Override
    public final boolean beforeNavigation(String newUrl) {

        return this.handleExitUrl(newUrl);
    }

    /**
     * Handles the provided URL if it begins with the exit URL.
     *
     * @param exitUrl
     * The URL to check.
     *
     * @return {@code true} if the URL is an exit URL, {@code false} otherwise.
     */
    private boolean handleExitUrl(String exitUrl) {

        // This is a prefix match, and it runs for both before and after navigation, so one exit
        // can trigger this sequence twice.
        if (!StringUtils2.isBlank(exitUrl) && exitUrl.startsWith(this.exitUrl)) {
            logger.info("The following exit URL was intercepted: " + exitUrl);
            NavigateNextEvent navigateNext = new NavigateNextEvent();
            if (this.navigationStateMachine.canProcess(navigateNext)) {
                // The command is built first but executed only after all exit commands have run.
                FrameComponentCommand command = new ProcessLaterCommand(this.navigationStateMachine)
                .setEvent(navigateNext)
                .setLogMessage("Next item requested.");
                // Exit commands run only on the next-item path and before that event is queued; a
                // null command list throws here.
                for (NavigationCommand exitCommand : this.exitCommands) {
                    exitCommand.execute();
                }
                command.execute();
            } else {
                // When NavigateNext cannot be processed, the delivery is ended instead, and the
                // exit commands are skipped.
                EndAssessmentEvent endAssessment = new EndAssessmentEvent();
                new ProcessLaterCommand(this.deliveryStateMachine)
                .setEvent(endAssessment)
                .setLogMessage("End event requested.")
                .execute();
            }
        // True is returned on both paths, so the navigation to the exit URL is cancelled.
        return true;
        }
        return false;
    }
}
