package pearson.resolvers;

/**
 * The <tt>Resolver</tt> interface is the contract that is to be implemented by
 * classes that need to resolve string references.
 * 
 */
public interface Resolver {
    /**
     * Resolve the specified reference.
     * 
     * @param key
     *            the name of the parameter.
     * @param value
     *            the value of the parameter.
     * @return the resolved reference, or <tt>null</tt> if the reference does
     *         not represent a string reference.
     */
    String resolve(String key, String value);
}
