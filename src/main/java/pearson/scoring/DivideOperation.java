/*
 * Divides two BigDecimals and rounds the quotient to the MathContext precision, read as a count of
 * decimal places.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.math.MathContext;

final class DivideOperation implements BigDecimalOperation
{
    DivideOperation( final MathContext mathContext )
    {
        super();
        this.mathContext = mathContext;
    }

    public BigDecimal performOperation( final BigDecimal operand1, final BigDecimal operand2 )
    {
        final BigDecimal result;

        // Example: 7/2 with HALF_UP gives 4.
        if( mathContext.getPrecision() == 0 ) {
            // Divide and round directly to a whole number
            result = operand1.divide( operand2, 0, mathContext.getRoundingMode() );
        }
        else {
            // Dividing with DECIMAL128 first keeps non-terminating quotients from throwing: 1/3
            // with precision 2 and HALF_UP gives 0.333 to 34 digits, then 0.33. A zero divisor
            // still throws ArithmeticException.
            result = operand1.divide( operand2, MathContext.DECIMAL128 ).setScale( mathContext.getPrecision(), mathContext.getRoundingMode() );
        }

        return result;
    }

    //  Implementation
    final MathContext mathContext;   
}
