package pearson.transform;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the parent of each movable child so that a reordered list of
 * children can be written back to the tree.
 *
 */
final class TreeReorderHelper<T> {

	final ReorderableTree<T> tree;
	/**
	 * Parents are map keys, so T needs equals and hashCode that stay stable while recorded.
	 */
	final Map<T, List<T>> childrenByParent = new HashMap<T, List<T>>();
	List<T> originalList;
	List<T> parents;

	TreeReorderHelper(ReorderableTree<T> tree){
		this.tree = tree;
	}

	/**
	 * Remembers the supplied children, their parents and the children of each parent.
	 * @param children the movable children in their current order
	 */
	void recordChildren(List<T> children){
		childrenByParent.clear();
		// Stored by reference; only its size is used later.
		originalList = children;
		parents = new ArrayList<T>();
		for(T child : children){
			T parent = tree.getCurrentParent(child);
			parents.add(parent);
			List<T> siblings = childrenByParent.get(parent);
			if(siblings == null){
				siblings = new ArrayList<T>();
				childrenByParent.put(parent, siblings);
			}
			siblings.add(child);
		}
	}

	/**
	 * Places the children in the new order, each into the parent that held
	 * the child at the same position in the recorded list.
	 * @param movableChildren the children in their new order
	 */
	void applyOrder(Collection<T> movableChildren){
		// recordChildren must be called first or the size check below fails.
		Validator.requireNonNull("movableChildren", (Object) movableChildren);
		if(originalList.size() != movableChildren.size()){
			throw new IllegalStateException("list sizes do not match.");
		}
		Map<T, List<T>> newChildrenByParent = new HashMap<T, List<T>>();
		int index = 0;
		for(T child : movableChildren){
			// Position decides the parent: if the first two recorded children shared parent P, the
			// first two new children go to P.
			T parent = parents.get(index++);
			List<T> siblings = newChildrenByParent.get(parent);
			if(siblings == null){
				siblings = new ArrayList<T>();
				newChildrenByParent.put(parent, siblings);
			}
			siblings.add(child);
		}
		for(T parent : newChildrenByParent.keySet()){
			List<T> oldChildren = childrenByParent.get(parent);
			List<T> newChildren = newChildrenByParent.get(parent);
			// Only parents with at least one new child are visited; equal sizes mean every
			// recorded parent has one.
			tree.substituteChildren(parent, oldChildren, newChildren);
		}
	}
}
