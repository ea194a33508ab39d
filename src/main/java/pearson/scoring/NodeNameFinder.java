/*
 * Visitor that looks through a runtime node tree for a node with a given name, testing each node
 * as it is left.
 */
package pearson.scoring;

import vue.exam.driver.control.providers.RuntimeNode;

final class NodeNameFinder implements pearson.visit.TraversalVisitor<RuntimeNode>
{
  private String targetName;
  private RuntimeNode found;
  
  NodeNameFinder(String name)
  {
    targetName = name;
  }
  
  @Override
  public final boolean enter(RuntimeNode node)
  {
    return true;
  }
  
  @Override
  public final boolean leave(RuntimeNode node)
  {
    if (targetName.equals(node.getName())) {
      found = node;
    }
    // Returns true until a match is stored and false from then on; foundNode reports the stored
    // node, or null if none matched.
    return found == null;
  }
  
  public final RuntimeNode foundNode()
  {
    return found;
  }
}
