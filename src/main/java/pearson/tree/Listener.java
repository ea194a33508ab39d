package pearson.tree;

/**
 * Implementations are called once on entering and once on leaving each visited target.
 */
public abstract interface Listener<T> {


	/**calls before visiting nodes - return true if your node allows operations, false if you do not
	 * want to do anything on this node
	 * */
	public abstract boolean enter(T target);
	
	/** invoked after visiting any nodes - return true if your node allows operations, false if you do not
	 * want to do anything on this tree of nodes */
	public abstract boolean leave(T target);
	
}
