package pearson.screenreader;

/**
 * Interface for making a component a target for context help
 * 
 * 
 */
public interface ContextHelpTarget {
	/**
	 * set the key used to look up context help
	 * 
	 * @param key
	 *          object reference used as the context help key
	 */
	void setContextHelpKey(Object key);
}
