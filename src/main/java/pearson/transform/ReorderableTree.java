package pearson.transform;

import java.util.List;

/**
 * A tree whose children can be put in another order under their parents.
 *
 * @param <T> the node type
 */
interface ReorderableTree<T> {

	/**
	 * @return the parent that the node has now
	 */
	T getCurrentParent(T node);

	/**
	 * Puts each of the new children in the place of the original child at the same index.
	 */
	void substituteChildren(T parent, List<T> originalMovableChildren, List<T> newMovableChildren);
}
