package pearson.visit;

/**
 * V must be a TraversalVisitor over the same node type T.
 */
public interface Dispatcher<T, V extends TraversalVisitor<T>>
{
	/**
	 * Dispatch the visitor to the given node
	 * @param node the node to visit
	 * @param traversalVisitor the visitor to dispatch
	 * @return true if node should continue traversal
	 */
	boolean dispatch(T node, V traversalVisitor);
}
