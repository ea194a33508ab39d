/*
 * Layout strategy that is configured from a content node and then builds a PageComponent for a
 * page and its exhibit pages.
 */
package pearson.block;

import pearson.exam.ui.ExhibitPage;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.PageReferenceOrientation;

public interface ContentLayout
{
    void configure(ContentNode node);

    PageComponent layout(ExhibitPage page, ExhibitPage[] pages);

    PageReferenceOrientation getOrientation();

    void release();
}
