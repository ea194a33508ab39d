package pearson.resourcehandler;

import java.net.URI;

/**
 * The ResourceHandler is an abstraction for an object capable
 * of attempting to open a resource.
 */
public interface ResourceHandler {
    
    /**
     * Handles the given resource.
     * 
     * @param resource
     * The URI of the resource in question.
     * 
     * @return {@code true} if the resource was handled.
     */
    public boolean handleResource(URI resource);
    
}
