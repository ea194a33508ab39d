package vue.exam.core.content;

import vue.exam.core.util.BoundedSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An exam defines variables that will output from the assessment's execution.
 * This validator will check for duplicate variable names and aliases in the output list.
 */
public final class OutcomeVariableValidator
{
    /**
     * Private constructor preventing instantiation.
     */
    private OutcomeVariableValidator()
    {
        super();
    }
    
    /**
     * Validates the output variables and their associated aliases.
     * 
     * @param outcomeVariables -- Outcome variables from which to derive validation errors.
     * @return A collection of {@link ValidationResult} objects, with zero or more objects,
     * with respect to the validation performed.
     */
    public static List<ValidationResult> validateOutcomeVariables(final ContentNode[] outcomeVariables)
    {
        if (outcomeVariables == null)
        {
            throw new IllegalArgumentException("Null: outcomeVariables");
        }
        
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();
        
        // check to see if there is a duplicate
        // variable name.
        String variableName;
        // The later branch on exact versus other case means indexOf here can match names that
        // differ only in case.
        final BoundedSet stringSet = new BoundedSet(outcomeVariables.length);
        final Map<String, String> aliasTable = new HashMap<String, String>(outcomeVariables.length);
        for (ContentNode current : outcomeVariables)
        {
            variableName = (String) current.getAttribute(AttributeKey.VARIABLE_NAME);
            final String variableNameAlias =
                (String) current.getAttribute(AttributeKey.VARIABLE_ALIAS);
            int dupAt;
            // Only the first spelling is stored; later duplicates are reported against it and
            // never added.
            if ((dupAt = stringSet.indexOf(variableName)) >= 0)
            {
                // An exact match and a match in another case are reported with different messages.
                if (stringSet.get(dupAt).equals(variableName))
                {
                    faults.add(
                        new ValidationResult(
                            true,
                            "Duplicate variable defined; the variable '"
                            + variableName + "' is defined more than once."));
                }
                else // it matches with a different case
                {
                    faults.add(
                        new ValidationResult(
                            true,
                            "Duplicate variable defined; the variable '"
                            + variableName
                            + "' was found with a different case '"
                            + stringSet.get(dupAt)
                            + "'."));
                }
            }
            else
            {
                stringSet.add(variableName);
            }

            // now determine if there are aliases defined that are the same.
            // The alias might be null if not specified.
            if (variableNameAlias != null && aliasTable.containsKey(variableNameAlias))
            {
                faults.add(
                    new ValidationResult(
                        true,
                        "The output from variable '" +
                        variableName +
                        "' is mapped to alias '" +
                        variableNameAlias +
                        "' which is defined more than once."));
            }
            else
            {
                // The first variable to claim an alias keeps it, so later duplicates are reported
                // but never stored.
                aliasTable.put(variableNameAlias, variableName);
            }
        }
        // May be empty, never null; an empty input array gives an empty list.
        return faults;
    }
} // end class
