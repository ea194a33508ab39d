package pearson.response;

import vue.exam.core.content.ContentNode;

/**
 * Makes the response model for a response node.
 */
public interface ContentItemFactory
{
  /**
   * @param src the response node
   * @return the response model for the node
   */
  ResponseModel make(ContentNode src);
}
