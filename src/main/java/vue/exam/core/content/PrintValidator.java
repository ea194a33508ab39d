/*
 * Validates print specification nodes, which must carry either a script or at least one child
 * node. When either the script or its type is present, both are checked, and the type must match
 * an allowed value after lowercasing. acceptNode adds nothing, so all of the rules run in
 * acceptContent.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * This class validates content nodes representing print specifications.
 * </p><p>
 * The only current script_type is text/groovy.
 */
public final class PrintValidator extends BaseValidator
{
    /**
     * Entries must be lowercase, because the script type found on a node is lowercased before it
     * is looked up here. For example, "Text/Groovy" matches.
     */
    private static final Collection<String> SCRIPT_TYPES =
                                            Arrays.asList("text/groovy");

    /**
     * Creates a new instance, establishing the permitted keys
     * for validated content nodes.
     */
    public PrintValidator( )
    {
        super(
            AttributeKey.PRECONDITION,
            AttributeKey.CHILD_PRECONDITIONS,
            AttributeKey.PRINT_FOOTER,
            AttributeKey.PRINT_HEADER,
            AttributeKey.SCRIPT,
            AttributeKey.SCRIPT_TYPE
        );
    }


    @Override
    public final ValidationResult[] acceptContent(
        final ContentNode node, final ContentDictionary dictionary
    ) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faults = new LinkedList<ValidationResult>( );

        final String script;
        final String scriptType;

        boolean hasContent = false;

        script = (String) node.getLocalAttribute(AttributeKey.SCRIPT);
        scriptType = (String) node.getLocalAttribute(AttributeKey.SCRIPT_TYPE);

        if (script != null || scriptType != null)
        {
            // The node counts as having content as soon as either attribute is present, even if
            // the faults below are also reported. For example, a script_type with an empty script
            // gives the "missing or empty" fault but not the fault for a print with no content.
            hasContent = true;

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
            else if (!SCRIPT_TYPES.contains(scriptType.toLowerCase( )))
            {
                faults.add(new ValidationResult(true,
                    "'script_type' attribute does not indicate a valid script type, found "
                        + scriptType
                ));
            }
        }

        // A print needs either a script or child elements.

        if (node.childCount( ) > 0) hasContent = true;

        // Reaching the else branch requires no script, no script_type and zero children; that case
        // gets exactly one fault.
        if (hasContent)
        {
            // Nothing further to check.
        }
        else
        {
            faults.add(new ValidationResult(true,
                "Print requires either 'script' or print_set")
            );
        }

        return faults.toArray(new ValidationResult[faults.size( )]);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        Validator.requireNonNull("node", node);

        // There is no additional node-level validation for print objects.
        return EMPTY_FAULT_LIST;
    }
}
