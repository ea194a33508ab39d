package pearson.module;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;

/**
 * Resolves descriptors, builds component sources and releases them at restore or shutdown.
 */
public interface ComponentFactory<I extends ComponentSource> {

    ComponentDescriptor describeImplementation(ComponentDescriptor request);
    I make(ContentNode source, int componentFlags, AccessMode accessMode);
    void restoreComplete();
    void shutdown();

}
