package pearson.navigation3;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;
import pearson.navigation2.NavigationAdapter;
import pearson.webbrowser.ErrorAction;

/**
 * Handles http errors such as 501, 502, 403 etc.
 */
public final class NavigationErrorHandler extends NavigationAdapter {

    private static final Category logger = Logger.getLogger(NavigationErrorHandler.class);

    private final ErrorAction errorAction;
    private final FailureHandler criticalFailureHandler;

    /**
     * Constructs a {@code NavigationErrorHandler} from the specified
     * parameters.
     *
     * @param errorAction
     * The subsequent action to perform if an error code occurs.
     *
     * @param criticalFailureHandler
     * An abstraction from the console that allows the error handling mechanism
     * to escalate failures to the user.
     */
    public NavigationErrorHandler(ErrorAction errorAction, FailureHandler criticalFailureHandler) {

        Validator.requireNonNull("errorCode", errorAction);
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        this.errorAction = errorAction;
        this.criticalFailureHandler = criticalFailureHandler;
    }

    /**
     * Intercepts HTTP errors and performs the specified action.
     *
     * @param url
     * The request URL.
     *
     * @param status
     * The HTTP status code.
     *
     * @return {@code true} if the status code is 400 or above and the error
     * action is {@link ErrorAction#ERROR}.
     */
    @Override
    public final boolean navigationError(String url, int status) {

        // Only statuses of 400 and above are acted on; lower statuses, such as redirects, always
        // return false.
        if (status >= 400) {
            // Every error is logged at error level, including ones configured to be ignored.
            logger.error(String.format("The following error code [%s] was intercepted for location [%s] and will be handled by performing an [%s].", status, url, this.errorAction));
            if (ErrorAction.ERROR.equals(this.errorAction)) {
                String message = String.format("An error has occurred while delivering this exam: [Http Error Code: %s].  Please notify your proctor for assistance.", status);
                // Unlike the URL handlers, escalation here runs synchronously on the calling
                // thread, not through invokeLater.
                this.criticalFailureHandler.escalateCriticalFailure(new RuntimeException(message));
                // Returns true only for ERROR; with IGNORE the method falls through and returns
                // false.
                return true;
            }
        }
        return false;
        
    }
}
