package vue.exam.core.content;

import java.util.Set;

/**
 * Validates operations performed with {@link ContentNode} elements.
 */
public interface ContentNodeValidator
{
    /**
     * Returns the attribute keys this validator permits.
     *
     * @return set  answer set
     */
    Set<AttributeKey> getPermittedKeys();
    
    /**
     * Returns the {@link AttributeScope} of this validator.
     *
     * @return dispatcher
     */
    AttributeScope getDispatcher();
    
    /**
     * Returns the collection of error results interpreting the given {@link ContentNode}
     * argument.
     * 
     * @param who -- The tree component that is newly added.
     * @param dictionary -- Dictionary used to look up references.
     * @return All validation results related to this content object; returns a non-
     * null array even if no faults exist.
     */
    ValidationResult[] acceptContent(ContentNode who, ContentDictionary dictionary);
    
    /**
     * Returns the collection of error results interpreting the given {@link AttributeKey}
     * and value set on the given {@link ContentNode} argument.
     *
     * @param there -- the node that is attempting to accept the attribute
     * @param type  -- said type
     * @param value -- the attribute value
     * @return All validation results related to this content object; returns a non-
     * null array even if no faults exist.
     */
    ValidationResult[] acceptAttribute(ContentNode there, AttributeKey type, Object value);
    
    /**
     * Returns the collection of error results interpreting the given {@link ContentNode}
     * argument during its structural insertion.
     *
     * @param base       -- the tree component that is the parent (could be parent or grandparent of argument)
     * @param descendant -- the tree component that is newly added
     * @param dictionary -- Dictionary used to look up references.
     * @return All validation results related to this content object; returns a non-
     * null array even if no faults exist.
     */
    ValidationResult[] acceptChild(ContentNode base, ContentNode descendant, ContentDictionary dictionary);
    
    /**
     * Returns the collection of error results interpreting the given {@link ContentNode}
     * argument.
     * 
     * @param who -- The tree component that is newly added.
     * @return All validation results related to this content object; returns a non-
     * null array even if no faults exist.
     */
    ValidationResult[] acceptNode(final ContentNode who);
    
    /**
     * Returns <code>true</code> if translation should be
     * attempted on content trees being loaded.
     *
     * @return true or false
     */
    boolean translateOnLoad();
    
    /**
     * @return whether content trees are traversed when loaded.
     */
    boolean traverseOnLoad();
    
    /**
     * @param key -- The key for which to test validity.
     */
    boolean isAttributeAllowed(AttributeKey key);
    
    /**
     * An empty fault list.
     */
    public static ValidationResult[] EMPTY_FAULT_LIST = new ValidationResult[0];
    
} // end class
