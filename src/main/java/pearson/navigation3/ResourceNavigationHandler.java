package pearson.navigation3;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.FailureHandler;
import pearson.navigation2.NavigationAdapter;
import pearson.resourcehandler.ResourceHandler;

/**
 * <code>ResourceNavigationHandler</code> passes navigation targets to a
 * {@link ResourceHandler} and cancels the navigation when the resource
 * was handled.
 */
public class ResourceNavigationHandler extends NavigationAdapter {

    private static final Category logger = Logger.getLogger(ResourceNavigationHandler.class);

    private final ResourceHandler resourceHandler;
    private final FailureHandler criticalFailureHandler;

    public ResourceNavigationHandler(ResourceHandler resourceHandler, FailureHandler criticalFailureHandler) {

        Validator.requireNonNull("resourceHandler", resourceHandler);
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        this.criticalFailureHandler = criticalFailureHandler;
        this.resourceHandler = resourceHandler;
    }

    /**
     * Attempts to handle the URL as a resource. Malformed URLs are escalated
     * as critical failures unless they are JavaScript or HTTP URLs, which are
     * only logged.
     *
     * @param url
     * The URL to the resource.
     *
     * @return {@code true} if the resource was handled, {@code false} otherwise.
     */
    @Override
    public boolean beforeNavigation(String url) {

        // Blank or null URLs are passed over without any attempt at parsing.
        if (StringUtils2.isBlank(url)){
            return false;
        }
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException ex) {
            // A malformed JavaScript URL, or any malformed URL starting "http" (which includes
            // "https"), is only logged; other malformed URLs are escalated and navigation still
            // proceeds.
            if (!(url.startsWith("javascript:") || url.startsWith("http"))) {
                this.criticalFailureHandler.escalateCriticalFailure(ex);
            } else {
                logger.warn(String.format("Encountered malformed URI [%s]; %s", url, ex.getMessage()));
            }
        }
        // A URL that failed to parse leaves uri null and is never offered to the handler.
        if (uri != null && this.resourceHandler.handleResource(uri)) {
            return true;
        } else return false;
    }
}
