package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Set;

/**
 * A ContentValidator implementation that ensures that at least one of a set of attributes is
 * non-null on the validated node.
 */
public class AtLeastOneAttributeValidator extends BaseValidator
{
   /**
    * Returned when at least one of the attributes is present.
    */
   private final static ValidationResult[] noFaults = new ValidationResult[0];
   
   
   /**
    * Creates an {@code <AtLeastOneAttributeValidator>} object.
    * 
    * @param keys
    *    the attribute keys that are to be validated by this validator.
    */

    public AtLeastOneAttributeValidator(final AttributeKey... keys)
    {
        // Delegate initialization to the base class.
        super(keys);
    }
   

    /**
     * Ensures that at least one of the attributes is present on the node.
     *
     * @param node
     *     the node to be validated.
     * @param dict
     *     the content dictionary; not used for the check.
     *
     * @return
     *    an empty array, or an array with one fault if none of the attributes is present.
     */
    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dict)
    {
         // The dictionary is required here even though the check does not read it.
         Validator.requireNonNull("node", node);
         Validator.requireNonNull("dictionary", dict);

         // Delegate the validation to the private verify method.
         return validateAtLeastOne(node);
    }
    
    
    /**
     * Ensures that at least one of the attributes is present on the node.
     *
     * @param node
     *     the node to be validated.
     *
     * @return
     *    an empty array, or an array with one fault if none of the attributes is present.
     */
    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        Validator.requireNonNull("node", node);

        // Delegate the validation to the private verify method.
        return validateAtLeastOne(node);
    }

    
    // Returns no faults if at least one permitted attribute is set on the node.
    private ValidationResult[] validateAtLeastOne(final ContentNode node)
    {
        Validator.requireNonNull("node", node);

        // An empty key set has nothing to find, so the method always reports a fault.
        final Set<AttributeKey> descriptorSet = getPermittedKeys();

        // Scan the expected nodes (attributes) looking for at least one node to be found.
        // If none are found then add one description-full fault to the list.
        for (final AttributeKey key: descriptorSet)
        {
           // Succeed as soon as one attribute is present.
           if (null != node.getAttribute(key))
              return noFaults;
        }

        // Return a fault describing the failure to meet the "at least one" requirement.
        final StringBuilder sb = new StringBuilder();
        sb.append("Required at least one of the attributes ");
        sb.append(formatKeyList(descriptorSet));
        sb.append(", but none of these were found");
        // Both flags are true, the same as the other error faults built with three arguments.
        return new ValidationResult[] { new ValidationResult(true, true, sb.toString()) };
    }


    // Return the keyset as a bracketed substring.
    private static String formatKeyList(final Iterable<AttributeKey> keys)
    {
        final StringBuilder sb = new StringBuilder("[");

        for (final AttributeKey key: keys)
           sb.append(' ').append(key.toString()).append(" |");

        // The above code adds a '|' to the end of all entries, we want to replace the last with a ']'
        sb.replace((sb.length()-1), sb.length(), "]");
        return sb.toString();
    }
}
