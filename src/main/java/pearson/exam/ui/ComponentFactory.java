package pearson.exam.ui;

import vue.exam.core.content.ContentNode;

/**
 * Makes the pages of items from their content nodes.
 */
public interface ComponentFactory {

    /**
     * Makes a new page for the given node.
     *
     * @param node the node that describes the page.
     * @return the new page.
     */
    PageView make(ContentNode node);
}
