package pearson.visit;

/**
 * enter runs before a node is traversed and leave after it. Either may stop the traversal.
 */
public interface TraversalVisitor<T>
{
	/**
	 * Perform pre-visit on current node
	 * @param currentNode the node being visited
	 * @return true to continue traversal, else false
	 */
	boolean enter(T currentNode);

	/**
	 * Perform post-visit on current node
	 * @param currentNode the node being visited
	 * @return true to continue traversal, else false
	 */
	boolean leave(T currentNode);
}
