/*
 * Combines a list of operand strings into one number with a single BigDecimalOperation, folding
 * from left to right, and returns it under the name ARITHMETIC_RESULT. An operand written as
 * ${name} is first resolved through the owning ArithmeticEvaluator's context, so each compute call
 * reads current variable values. The total is then rescaled with the MathContext, whose precision
 * counts decimal places, and a precision of zero yields an integer variable instead of a decimal
 * one.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

/**
 * ArithmeticResultVariable performs simple calculations (addition, subtraction, multiplication, division, min, max)
 */
public class ArithmeticResultVariable implements Evaluator
{
    public ArithmeticResultVariable( final ArithmeticEvaluator owner,
                                final BigDecimalOperation operation,
                                final MathContext mathContext,
                                final List operands )
    {
        super();

        this.context = owner;

        Validator.requireNonNull( "operation", operation );
        Validator.requireNonNull( "mathContext", mathContext );
        Validator.requireNonNull( "operands", operands );

        this.operation = operation;
        this.mathContext = mathContext;
        this.operands = operands;
    }

    public Variable2 compute( final ProviderDescriptor params )
    {
        BigDecimal result = null;
        // The first operand seeds the result and each later one is folded in: with SUBTRACT and
        // operands "10", "${X}", "2" where X is 3, the result goes 10, then 7, then 5.
        for( final String objSeq : operands ) {
            final BigDecimal val;
            try {
                String str = objSeq;
                str = str.trim();
                if( str.startsWith( "${" ) && str.endsWith( "}" ) ) {
                    // Strips the two-character ${ prefix and the closing brace; the inner name is
                    // trimmed again before lookup, so "${ X }" resolves X.
                    final String varlab = str.substring( 2, str.length() -1 );
                    Variable2 foo = context.getContext().evaluateVariable( varlab.trim() );
                    str = foo.valueAsString();
                }
                val = new BigDecimal( str );
            }
            catch( final Exception e ) {
                // A lookup failure or a non-numeric operand surfaces as one RuntimeException that
                // names the raw operand text.
                throw new RuntimeException( "Could not perform arithmetic operation on operand [" + objSeq + "] because " + e.getMessage() );
            }

            if( result == null ) {
                result = val;
            }
            else {
                result = operation.performOperation( result, val );
            }
        }

        if( result == null ) throw new IllegalStateException( "This is impossible -- exam should not have compiled if no operands were present" );

        // setScale reads the precision as decimal places, so 2.345 with precision 2 and HALF_UP
        // becomes 2.35.
        result = result.setScale( mathContext.getPrecision(), mathContext.getRoundingMode() );
        if( mathContext.getPrecision() == 0 ) {
            final int intResult = result.intValue();
            return new IntegerVariable( "ARITHMETIC_RESULT", intResult );
        }

        return new DecimalVariable( "ARITHMETIC_RESULT", result.toString() );
    }

    public String getVariableName()
    {
        return "ARITHMETIC_RESULT";
    }

    //  Implementation
    final ArithmeticEvaluator context;
    private final BigDecimalOperation operation;
    private final MathContext mathContext;
    private final List<String> operands;
}
