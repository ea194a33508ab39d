/*
 * Checks a fill-in-the-blank render node. Its fibtype, read from INPUT_TYPE, must be one the
 * static table allows for its RESPONSE_TYPE, and a precision validator may appear only when the
 * fibtype is decimal. acceptContent runs these two checks independently, so one node can collect a
 * fault from each; acceptNode reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import pearson.response.DataType;
import pearson.visit.Dispatcher;
import pearson.traversal2.ArrayAttributeDispatcher;
import pearson.traversal2.TypeFinder;
import pearson.response2.OperandType;
import vue.exam.core.util.BoundedSet;
import vue.exam.core.util.OrderedMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Validates render_fib nodes: the fibtype must be allowed for the response type, and
 * precision validators are only allowed for decimal fibtypes.
 */
public final class RenderFibValidator
extends BaseValidator
{
    /**
     * Maps the string form of a response data type to the operand types a fibtype may name. It is
     * filled once in the static block and shared by every instance.
     */
    private static final Map<String, List<String>> allowedFibTypes;
    static
    {
        // Wider response types accept more fibtypes: an integer response allows only integer, a
        // decimal response allows integer and decimal, and a string response allows all three.
        allowedFibTypes = new OrderedMap<String, List<String>>();
        allowedFibTypes.put(
                DataType.INTEGER.toString(),
                new BoundedSet(
                        Arrays.asList(
                                OperandType.INTEGER.toString())));
            
        allowedFibTypes.put(
            DataType.DECIMAL.toString(),
            new BoundedSet(
                Arrays.asList(
                    OperandType.INTEGER.toString(),
                    OperandType.DECIMAL.toString())));
        
        allowedFibTypes.put(
            DataType.STRING.toString(),
            new BoundedSet(
                    Arrays.asList(
                        OperandType.INTEGER.toString(),
                        OperandType.DECIMAL.toString(),
                        OperandType.STRING.toString())));
    }
    
    /**
     * The RenderFibValidator constructor creates an instance from which to validate a
     * render_fib node.
     */
    public RenderFibValidator()
    {
        super();
    }
    
    @Override
    public final ValidationResult[] acceptContent(final ContentNode who,
                                                  final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", who);
        Validator.requireNonNull("dictionary", dictionary);
        final List<ValidationResult> faults = new ArrayList<ValidationResult>(0);
        final String responseType = (String) who.getAttribute(AttributeKey.RESPONSE_TYPE);
        final String inputType = (String) who.getAttribute(AttributeKey.INPUT_TYPE);
        final List<String> allowedFibValues;

        // get the allowed fib values found in the master fib table.
        if ((allowedFibValues = allowedFibTypes.get(responseType)) == null)
        {
            // A response type not in the table gets only this fault; the fibtype check in the else
            // branch is skipped because there is no list to test against.
            faults.add(
                new ValidationResult(
                    true,
                    "The following response type " +
                    "\"" + responseType + "\"" +
                    " is not valid for the " +
                    "render_fib element."));
        }
        else if (!allowedFibValues.contains(inputType))
        {
            // For example, a decimal response with a string fibtype lands here, and the message
            // lists the integer and decimal entries.
            faults.add(
                new ValidationResult(
                    true,
                    "Response types of " +
                    "\"" + responseType + "\"" +
                    " only allow fibtypes of: " +
                    Arrays.toString(allowedFibValues.toArray()) +
                    ".  Found: " +
                    inputType));
        }
        // all precision_validator elements are matched to this validation spot.
        final ContentNode precisionValidator;
        // This check does not depend on the result above, so a node with a bad fibtype can also be
        // reported here.
        if ((precisionValidator = (ContentNode) who.getAttribute(AttributeKey.INPUT_VALIDATION)) != null)
        {
            // Disallow precision validators for everything other than decimal inputs.
            final String whichType = (String) who.getAttribute(AttributeKey.INPUT_TYPE);
            if (!OperandType.DECIMAL.equals(OperandType.fromString(whichType)))
            {
                // The dispatcher visits the INPUT_VALIDATORS array of the validation node, and the
                // finder keeps a value when it meets a precision validator node. A non-null value
                // adds one fault, however many such validators are present.
                final Dispatcher dispatcher = new ArrayAttributeDispatcher(AttributeKey.INPUT_VALIDATORS);
                final TypeFinder finder = new TypeFinder(NodeType.PRECISION_INPUT_VALIDATOR);
                dispatcher.dispatch(precisionValidator, finder);
                if (finder.getValue() != null)
                {
                    faults.add(
                        new ValidationResult(
                            true,
                            "Render_fib elements with a fibtype of " +
                            whichType +
                            " do not allow precision_validator elements."));
                }
            }
        }
        return faults.toArray(new ValidationResult[faults.size()]);
    }
    
    @Override
    public final ValidationResult[] acceptNode(final ContentNode who)
    {
        // Always returns the shared empty array; all render_fib checks run in acceptContent.
        return EMPTY_FAULT_LIST;
    }
} // end class
