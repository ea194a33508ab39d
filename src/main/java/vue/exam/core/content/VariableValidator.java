/*
 * Validates variable definition nodes by delegating to a per-type checker chosen from a static
 * map. acceptNode reads the node's local VARIABLE_TYPE, falls back to INTEGER when it is absent,
 * and returns whatever that delegate's performValidation reports. acceptContent only null-checks
 * its arguments and calls acceptNode. acceptAttribute adds a legal-name check for variable names
 * and aliases on top of the base class result.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;

/**
 * Ensures that Variable definitions contain sensible and parse-able
 * parameters for their specific data types (integer, double, boolean and
 * string).
 *
 */
public final class VariableValidator extends BaseValidator
{

    /** Delegate validators used for each of the types. */
    private static final Map<VariableType, ContentValidator> validatorsByType;

    /** Populate the delegate types. */
    static
    {
        // The map is filled once when the class loads and is shared by all instances; it holds
        // four entries, one per listed type.
        validatorsByType = new HashMap<>(5);

        validatorsByType.put(VariableType.INTEGER, new RangeChecker());
        validatorsByType.put(VariableType.DOUBLE, new VariableRangeValidator());
        validatorsByType.put(VariableType.BOOLEAN, new VariableValueRules());
        validatorsByType.put(VariableType.STRING, new NoRangeValuesChecker());
    }

    /**
     * Registers the variable attributes handled by this validator.
     */
    public VariableValidator()
    {
        super(AttributeKey.TITLE,
                AttributeKey.VARIABLE_ALIAS,
                AttributeKey.VARIABLE_DEFAULT_VALUE,
                AttributeKey.VARIABLE_MAX_VALUE,
                AttributeKey.VARIABLE_MIN_VALUE,
                AttributeKey.VARIABLE_NAME,
                AttributeKey.VARIABLE_TYPE,
                AttributeKey.RESPONSE_NAME);
    }

    @Override
    public final ValidationResult[] acceptAttribute(final ContentNode node, final AttributeKey attr, final Object val)
    {
        final List<ValidationResult> results = new ArrayList<>();

        // Base class results come first, and the name check's fault, if any, follows them.
        results.addAll(Arrays.asList(super.acceptAttribute(node, attr, val)));

        //Protect against names which have junk characters in them.
        if ((attr.equals(AttributeKey.VARIABLE_NAME) || attr.equals(AttributeKey.VARIABLE_ALIAS)) &&
                !Variable2.isLegalName((String)val))
        {
            // Other attributes never reach isLegalName, and a rejected name or alias adds exactly
            // one fault.
            results.add(
                    new ValidationResult(
                            true, "The variable name/alias contains a character that is not allowed."));
        }

        return results.toArray(new ValidationResult[results.size()]);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        return acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        Validator.requireNonNull("node", node);

        VariableType type = (VariableType)node.getLocalAttribute(AttributeKey.VARIABLE_TYPE);
        final List<ValidationResult> faults = new ArrayList<>();
        ContentValidator validator;

        // An untyped variable is validated as an integer, so it goes to the RangeChecker delegate.
        if (type == null)
        {
            type = VariableType.INTEGER;
        }

        validator = validatorsByType.get(type);
        faults.addAll(validator.performValidation(node));

        return faults.toArray(new ValidationResult[faults.size()]);
    }
}
