package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vue.exam.core.script.api.ImmutableItem;

/**
 * Implementation contract for computing non-disclosure accepted grade value from
 * the NDA response and the configured item.
 *
 */
final class NdaGradeCalculator
{
    NdaGradeCalculator( final NdaGradeEvaluationEngine engine,
                        final List ndaItems,
                        final String acceptedValue,
                        final String refusedValue )
    {
        this.context = engine;

        Validator.requireNonNull( "ndaItems", ndaItems );
        Validator.requireNonNull( "acceptedValue", acceptedValue );
        Validator.requireNonNull( "refusedValue", refusedValue );

        this.acceptedValue = acceptedValue;
        this.refusedValue = refusedValue;

        // keep a copy of the NDA item keys
        this.ndaItems = new ArrayList<String>( ndaItems );
    }

    public final String computeGradeValue( )
    {
        String retVal;
        if ( isNdaAccepted( ) ) {
            // if its like ${}, then we are getting results from a variable
            final Pattern pattern = Pattern.compile( "\\$\\{(\\S+)\\}" );
            final Matcher matcher = pattern.matcher( acceptedValue );
            if ( matcher.matches() ) {
                String inputVarName = matcher.group( 1 );
                Validator.requireNotEmpty( "inputVarName", inputVarName );
                retVal = context.getContext().evaluateVariable( inputVarName.trim() ).valueAsString();
            }
            else {
                // if its not like ${}, then the accepted value is used as is.
                retVal = acceptedValue;
            }
        }
        else {
            retVal = refusedValue;
        }
        return retVal;
    }

    public final boolean isNdaAccepted( )
    {
        // Acceptance needs only one listed item to be complete and correct; unknown keys are
        // skipped.
        boolean retVal = false;
        for ( final String itemStableKey : ndaItems ) {
            ImmutableItem ndaItem = context.immutableSystem.getItem( itemStableKey );

            if ( ndaItem != null ) {
                if ( ndaItem.isComplete() && ndaItem.isCorrect() ) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    final NdaGradeEvaluationEngine context;
    private final List<String> ndaItems;
    private final String acceptedValue;
    private final String refusedValue;
}
