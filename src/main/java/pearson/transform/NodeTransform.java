/*
 * Single-step transform that takes a content node and returns the resulting node.
 */
package pearson.transform;

import vue.exam.core.content.ContentNode;

public interface NodeTransform {
  ContentNode perform(ContentNode cacheNode);
}
