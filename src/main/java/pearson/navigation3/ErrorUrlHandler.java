package pearson.navigation3;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;
import pearson.navigation2.NavigationAdapter;
import pearson.webutil.QueryStrings;

/**
 * Handles navigation to URLs that can contain errors.
 */
public final class ErrorUrlHandler extends NavigationAdapter {

    private static final Category logger = Logger.getLogger(ErrorUrlHandler.class);

    final FailureHandler criticalFailureHandler;
    private final String errorUrl;
    private final String errorParameter;
    private final Map<String, String> descriptionsByCode;

    /**
     * Constructs an <code>ErrorUrlHandler</code> from the specified parameters.
     *
     * @param errorUrl
     * The URL representing navigation error.
     *
     * @param errorParameter
     * The query parameter that contains error codes.
     *
     * @param errorCodesToDescription
     * A mapping of error codes to logging descriptions.
     *
     * @param criticalFailureHandler
     * Allows the handler to escalate errors to the foreground.
     */
    public ErrorUrlHandler(String errorUrl,
            String errorParameter,
            Map<String, String> errorCodesToDescription,
            FailureHandler criticalFailureHandler) {

        Validator.requireNotEmpty("errorURL", errorUrl);
        Validator.requireNotEmpty("errorParameter", errorParameter);
        Validator.requireNonNull("errorCodesToDescription", errorCodesToDescription);
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        this.errorUrl = errorUrl;
        this.errorParameter = errorParameter;
        // The map is copied, so later changes by the caller do not alter the lookups.
        this.descriptionsByCode = new LinkedHashMap<>(errorCodesToDescription);
        this.criticalFailureHandler = criticalFailureHandler;
    }

    /**
     * Forwards post navigation notifications to the handleErrorUrl method.
     *
     * @param newUrl
     * The URL that was loaded.
     */
    @Override
    public final void afterNavigation(String newUrl) {

        // Runs on both the before and after hooks, so a URL that is not cancelled may escalate
        // twice.
        this.handleErrorUrl(newUrl);
    }

    /**
     * Forwards pre navigation notifications to the handleErrorUrl method.
     *
     * @param newUrl
     * The URL being navigated to.
     *
     * @return {@code true} if the URL contains an error, {@code false} otherwise.
     */
    @Override
    public final boolean beforeNavigation(String newUrl) {

        return this.handleErrorUrl(newUrl);
    }

    /**
     * Handles the provided URL if it contains an error.
     *
     * @param errorUrl
     * The URL to check.
     *
     * @return {@code true} if the URL contains an error, {@code false} otherwise.
     */
    private boolean handleErrorUrl(String errorUrl) {

        // Matching is a prefix test; for example, a base of ".../error" also matches
        // ".../errors?x=1".
        if (!StringUtils2.isBlank(errorUrl) && errorUrl.startsWith(this.errorUrl)) {
            logger.error("The following error URL was intercepted: " + errorUrl);
            Map<String, String> parameters = QueryStrings.getQueryParameters(errorUrl);
            String errorCode = parameters.get(this.errorParameter);
            // A missing or blank code, or a code with no description, falls back to the generic
            // message.
            String description = StringUtils2.isBlank(errorCode) ? null : descriptionsByCode.get(errorCode);
            String message = StringUtils2.isBlank(description)
                ? "An error has occurred while delivering this exam.  Please notify your proctor for assistance. [Error URL]"
                : "An error has occurred while delivering this exam: [" + description + "].  Please notify your proctor for assistance. [Error URL]";
            // Escalation is deferred to the event thread; true is returned at once to cancel the
            // navigation.
            SwingUtilities.invokeLater(new ErrorEscalationTask(this, message));
            return true;
        }
        return false;
    }
}
