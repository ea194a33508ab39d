/*
 * Reads scaling settings from an evaluation node, fills in defaults and a BigDecimal rounding
 * constant, and returns a single ScaledValueEvaluator built from them.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

public class VariableScalingFactory extends AbstractEvaluationEngine {

    public static final String SCALED_VALUE = "SCALED_VALUE";
    public static final String SCALE_MIN = "SCALE_MIN";
    public static final String SCALE_MAX = "SCALE_MAX";


    /**
     * Only these seven ROUND_-prefixed names are accepted; ROUND_UNNECESSARY is absent, so it is
     * rejected like any unknown name.
     */
    private final static Map<String, Integer> roundingModes = new HashMap<String, Integer>( 7 );

    static {
        roundingModes.put( "ROUND_CEILING",    BigDecimal.ROUND_CEILING   );
        roundingModes.put( "ROUND_DOWN",       BigDecimal.ROUND_DOWN      );
        roundingModes.put( "ROUND_FLOOR",      BigDecimal.ROUND_FLOOR     );
        roundingModes.put( "ROUND_HALF_DOWN",  BigDecimal.ROUND_HALF_DOWN );
        roundingModes.put( "ROUND_HALF_EVEN",  BigDecimal.ROUND_HALF_EVEN );
        roundingModes.put( "ROUND_HALF_UP",    BigDecimal.ROUND_HALF_UP   );
        roundingModes.put( "ROUND_UP",         BigDecimal.ROUND_UP        );
    }


    @Override
    protected Evaluator[] performConfiguration( ContentNode src ) {
        ContentNode params;
        String inputVar;

        Double scaleMax;
        Double scaleMin;
        Double max;
        Double min;

        String mode;
        Integer precision;

        int roundMode;


        params = (ContentNode)src.getAttribute( AttributeKey.EVALUATION_PARAMETERS );

        inputVar = (String) params.getAttribute( AttributeKey.INPUT_VARNAME );

        // SCALE_MIN and SCALE_MAX get no default and are passed on as read, possibly null.
        scaleMin = (Double) params.getAttribute( AttributeKey.SCALE_MIN );
        scaleMax = (Double) params.getAttribute( AttributeKey.SCALE_MAX );

        mode = (String) params.getAttribute( AttributeKey.ROUNDING_MODE );

        // An absent MIN defaults to 0.0, an absent MAX to 100.0 and an absent PRECISION to 0.
        min = (Double) params.getAttribute( AttributeKey.MIN );
        min = min == null ? 0.0 : min;

        max = (Double) params.getAttribute( AttributeKey.MAX );
        max = max == null ? 100.0 : max;

        precision = (Integer) params.getAttribute( AttributeKey.PRECISION );
        precision = precision == null ? 0 : precision;

        // Half-up rounding applies only when no ROUNDING_MODE is given.
        roundMode = BigDecimal.ROUND_HALF_UP;
        if( null != mode ) {
            // The lookup uppercases the text but keeps the prefix, so "round_floor" matches while
            // "FLOOR" throws; an unknown name fails here, at configuration time.
            if( !roundingModes.containsKey( mode.toUpperCase() ) ) {
                throw new RuntimeException( "Unrecognized rounding mode of '" + mode + '\'' );
            }
            roundMode = roundingModes.get( mode.toUpperCase() );
        }

        // The argument order is min, max, then scaleMin, scaleMax, then precision and the integer
        // rounding constant.
        return new Evaluator[] { new ScaledValueEvaluator( this, inputVar, min, max,
                                                            scaleMin, scaleMax, precision, roundMode ) };
    }

    public EvaluationEngineType getType( ) {
        return EvaluationEngineType.VARIABLE_SCALING_EVALUATOR;
    }
}
