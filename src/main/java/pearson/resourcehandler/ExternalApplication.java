package pearson.resourcehandler;

import java.net.URI;

/**
 * Defines a contract for external applications used to handle resources.
 */
public interface ExternalApplication {

    /**
     * Determines whether or not the application implementation will be able to
     * handle the provided resource.
     *
     * @param resourceURI
     * The URI of the resource in question.
     *
     * @return {@code true} if the application supports the resource, and
     * {@code false} otherwise.
     */
    boolean canHandleResource(URI resourceURI);

    /**
     * Returns the human readable name of the Application.
     *
     * @return The Application name.
     */
    String getApplicationName();

    /**
     * Handles the given resource.
     *
     * @param resourceURI
     * The URI of the resource in question.
     */
    void handleResource(URI resourceURI);

}
