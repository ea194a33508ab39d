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

        // Example: 7/2 with HALF_UP first gives 3.5, then 4.
        if( mathContext.getPrecision() == 0 ) {
            // Divide to one decimal place, then round to a whole number
            result = operand1.divide( operand2, 1, mathContext.getRoundingMode() ).setScale( 0, mathContext.getRoundingMode() );
        }
        else {
            // Dividing with 34 significant digits avoids ArithmeticException on non-terminating
            // quotients, such as 1/3.
            result = operand1.divide( operand2, MathContext.DECIMAL128 ).setScale( mathContext.getPrecision(), mathContext.getRoundingMode() );
        }

        return result;
    }

    //  Implementation
    final MathContext mathContext;   
}
