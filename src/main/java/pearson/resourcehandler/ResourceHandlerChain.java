package pearson.resourcehandler;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The ResourceHandlerChain object is a composite implementation of the
 * {@link ResourceHandler} type. It contains a list of {@link
 * ExternalApplication} instances.
 */
public class ResourceHandlerChain implements ResourceHandler {

    private final List<ExternalApplication> handlers = new ArrayList<>();

    public ResourceHandlerChain(List<ExternalApplication> handlers) {

        // A null list gives an empty chain whose handleResource always returns false; the list is
        // copied, so later changes by the caller do not affect the chain.
        if (handlers != null) {
            this.handlers.addAll(handlers);
        }
    }

    /**
     * Handles the given resource with the first contained application whose
     * <code>canHandleResource</code> method accepts it.
     *
     * @param resource
     * The URI of the resource in question.
     *
     * @return {@code true} if an application handled the resource.
     */
    @Override
    public boolean handleResource(URI resource) {

        for (ExternalApplication handler : this.handlers) {
            // Only the first application that accepts the resource handles it; order in the list
            // is priority. A void handleResource means success is reported even if the launch
            // itself fails.
            if (handler.canHandleResource(resource)) {
                handler.handleResource(resource);
                return true;
            }
        }
        return false;
    }

}
