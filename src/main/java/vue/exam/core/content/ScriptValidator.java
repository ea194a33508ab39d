package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * This class validates content nodes representing scripts.
 * </p><p>
 * The only current script_type is text/groovy.
 *
 */
public final class ScriptValidator extends BaseValidator
{
    /**
     * The script types that are permitted for script objects. Only
     * <code>text/groovy</code> is currently permitted.
     */
    private static final Collection<String> VALID_SCRIPT_TYPES =
        Arrays.asList("text/groovy");

    
    /**
     * Creates a new instance, establishing the permitted keys
     * for validated content nodes.
     */
    public ScriptValidator( )
    {
        // Script nodes may carry only the script text and its type.
        super(AttributeKey.SCRIPT, AttributeKey.SCRIPT_TYPE);
    }
    
    
    @Override
    public final ValidationResult[] acceptContent(
        final ContentNode node, final ContentDictionary dictionary
    ) {
        if (node == null) throw new IllegalArgumentException("Null: node");
        if (dictionary == null) throw new IllegalArgumentException("Null: dictionary");

        final List<ValidationResult> faults =
            new ArrayList<ValidationResult>( );

        final String script;
        final String scriptType;

        // Local attributes only, so a script and its type must sit on this node itself.
        script = (String) node.getLocalAttribute(AttributeKey.SCRIPT);
        scriptType = (String) node.getLocalAttribute(AttributeKey.SCRIPT_TYPE);

        // An empty string counts as missing.
        if (script == null || script.length( ) <= 0)
        {
            faults.add(new ValidationResult(true,
                "Required 'script' attribute missing or empty."
            ));
        }

        if (scriptType == null)
        {
            faults.add(new ValidationResult(true,
                "Required 'script_type' attribute missing."
            ));
        }
        else if (!VALID_SCRIPT_TYPES.contains(scriptType.toLowerCase( )))
        {
            faults.add(new ValidationResult(true,
                "'script_type' attribute does not indicate a valid script type, found "
                    + scriptType
            ));
        }
        else
        {
            // No script_type specific validation is done.
        }

        return faults.toArray(new ValidationResult[faults.size( )]);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        if (node == null) throw new IllegalArgumentException("Null: node");

        // There is no additional node-level validation for script objects.
        return EMPTY_FAULT_LIST;
    }

    /**
     * Returning true asks for script nodes to be translated when loaded.
     */
    @Override
    public final boolean translateOnLoad( )
    {
        return true;
    }
}
