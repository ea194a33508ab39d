/*
 * Names the six arithmetic operations and maps configuration text onto them; parse matches a
 * trimmed string against each constant's name, ignoring case.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

public enum ArithmeticOperation
{
    ADD        ( "add"      ),
    DIVIDE     ( "divide"   ),
    MAX        ( "max"      ),
    MIN        ( "min"      ),
    MULTIPLY   ( "multiply" ),
    SUBTRACT   ( "subtract" );

    private ArithmeticOperation( final String name )
    {
        Validator.requireNonNull( "name", name );
    }

    public static ArithmeticOperation parse( final String name )
    {
        Validator.requireNonNull( "name", name );
        final String trimmed = name.trim();

        // Matching uses the constant name from toString, so " Max " trims to "Max" and returns
        // MAX; null input is rejected before the loop, and text that matches no constant throws
        // NoSuchElementException.
        for( final ArithmeticOperation op : values() ) {
            if( op.toString().equalsIgnoreCase( trimmed ) )
              return op;
        }
        
        throw new NoSuchElementException( "Operation does not match (add | subtract | multiply | divide | min | max)" );
    }
}
