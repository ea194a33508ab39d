/*
 * Declares consume, getNodeSize and select for a content balancer.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.List;

import vue.exam.core.content.ContentNode;

interface ContentBalancer {

    void consume(ContentNode node);

    int getNodeSize();

    List<RankedItem> select();
}
