package vue.exam.core.content;

/**
 * A symbol resolution protocol that can be used to look up {@linkplain ContentNode#getContentName() symbolically} declared content objects.
 * 
 * @see ContentNode#getContentName()
 * @see ContentNode#getContentKey()
 */
public interface ContentDictionary
{
    /**
     * Looks up the node to which the given node refers.
     *
     * @param node   The node to look up.
     *
     * @return   The resolved node.
     */
    public ContentNode lookup(ContentNode node);
    /**
     * Looks up the node to which the given node refers.
     *
     * @param node   The node to look up.
     * @param local   If {@code true}, search only in the local scope; otherwise, traverse all ancestor scopes.
     *
     * @return   The resolved node.
     */
    public ContentNode lookup(ContentNode node, boolean local);
    /**
     * Looks up the node with the given key.
     *
     * @param key   The key to look up.
     * @param local   If {@code true}, search only in the local scope; otherwise, traverse all ancestor scopes.
     *
     * @return   The resolved node.
     */
    public ContentNode lookup(ContentKey key, boolean local);
}
