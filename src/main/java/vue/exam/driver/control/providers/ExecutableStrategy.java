package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * Strategy that is configured from a contentNode and then executed.
 */
public interface ExecutableStrategy {
    /**
     * Called once with the content node that drives the later execute call.
     */
    void configure(ContentNode contentNode);
    void execute(boolean debugEnabled);
}
