package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * Builds runtime nodes with their service providers, and loads configured beans by id.
 */
public interface ProviderLoader {
    <T> T load(String id);

    /**
     * Builds the runtime node for the content node under the given parent.
     */
    RuntimeNode load(RuntimeNode parent, ContentNode src);

    RuntimeNode preload(RuntimeNode parent, ContentNode src);
}
