package pearson.scoring;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;

public class MappedEvaluatorFactory extends AbstractEvaluationEngine {

    public static final String MAPPED_VALUE = "MAPPED_VALUE";

    public static final Collection<String> CONTINUOUS_SCALES = new HashSet<>(Arrays.asList(
            "CONTINUOUS_ROUND_CEILING",
            "CONTINUOUS_ROUND_DOWN",
            "CONTINUOUS_ROUND_FLOOR",
            "CONTINUOUS_ROUND_HALF_DOWN",
            "CONTINUOUS_ROUND_HALF_EVEN",
            "CONTINUOUS_ROUND_HALF_UP",
            "CONTINUOUS",
            "CONTINUOUS_ROUND_UP"));

    String mappingScale;
    SortedMap lookupTable;
    String inputVarName;
    int precision;
    RoundingMode roundingMode;

    @Override
    protected Evaluator[] performConfiguration( ContentNode src )
    {
        ContentNode params;
        Map lookupTable;
        String input;
        String scale;
        String mode;
        Integer precision;

        params = (ContentNode) src.getAttribute( AttributeKey.EVALUATION_PARAMETERS );
        lookupTable = (Map)    params.getAttribute( AttributeKey.LOOKUP_TABLE );
        input       = (String) params.getAttribute( AttributeKey.INPUT_VARNAME );
        scale       = (String) params.getAttribute( AttributeKey.MAPPING_SCALE );
        mode        = (String) params.getAttribute( AttributeKey.ROUNDING_MODE );
        precision   = (Integer)params.getAttribute( AttributeKey.PRECISION );

        return buildEvaluators( lookupTable, input, scale, mode, precision );
    }

    /**
     * Builds the evaluators for the given input/output variables, and mapping information.
     * @param lookupTable The lookup table.
     * @param inputVarName The variable whose value is to be transformed.
     * @param mappingScale Defines which type of lookup mode to use: "Interpolative", "Nominal",
     *                      or one of the CONTINUOUS_SCALES values. Any other value is rejected.
     * @param roundingMode  Type of rounding to be used when decimal values are returned, one of:
     *                      UP, DOWN, CEILING, FLOOR, HALF_UP, HALF_DOWN, HALF_EVEN, or UNNECESSARY
     *                      (optionally prefixed with "ROUND_").
     *                      Defaults to UNNECESSARY when no option is chosen.
     * @param precision     The number of decimal places to be used for decimal values, 0 if not given.
     * @return Array containing the built LookupEvaluator.
     */
    protected final LookupEvaluator[] buildEvaluators( Map lookupTable, String inputVarName, String mappingScale, String roundingMode, Integer precision )
    {
        // make sure the input table won't be modified:
        this.lookupTable = new TreeMap( lookupTable );

        this.inputVarName = inputVarName;

        // A null scale becomes an empty string, which matches no branch below and so is rejected.
        this.mappingScale = mappingScale != null
                            ? mappingScale.toUpperCase()
                            : "";

        // A null precision means 0 decimal places.
        this.precision = precision == null
                            ? 0
                            : precision;

        // A leading "ROUND_" is stripped, so "round_half_up" and "HALF_UP" both give HALF_UP; any
        // other unknown name makes valueOf throw IllegalArgumentException.
        this.roundingMode = roundingMode == null || roundingMode.length() == 0
                            ? RoundingMode.UNNECESSARY
                            : RoundingMode.valueOf( roundingMode.trim().toUpperCase().replace( "ROUND_", "" ) );

        // handle interpolative scale
        if ( "INTERPOLATIVE".equalsIgnoreCase( mappingScale ) )
            return new LookupEvaluator[] { new InterpolatingLookupEvaluator( this, MAPPED_VALUE ) };

        // handle nominal scale
        if ( "NOMINAL".equalsIgnoreCase( mappingScale ) )
            return new LookupEvaluator[] { new NominalLookupEvaluator( this, MAPPED_VALUE ) };

        // if we've made it this far, then we should expect it to be one of the continuous round options:
        if ( CONTINUOUS_SCALES.contains( mappingScale ) )
            return new LookupEvaluator[] { new NearestKeyLookupEvaluator( this, MAPPED_VALUE ) };

        // The message has no space between the key and "must".
        throw new RuntimeException( AttributeKey.MAPPING_SCALE + "must be one of \"NOMINAL\", " +
                "\"INTERPOLATIVE\", or " + CONTINUOUS_SCALES.toString() + "; received: " + mappingScale );
    }


    @Override
    public EvaluationEngineType getType( )
    {
        return EvaluationEngineType.MAPPED;
    }

    // Reads the variable's value as a Double; values of other types give 0.
    static Double toDouble( Variable2 variable )
    {
        Object value = variable.objectValue();
        Double result = 0.0;
        if ( value instanceof Double )
            result = (Double) value;
        else if ( value instanceof Integer )
            result = Double.valueOf( value.toString() );
        else if ( value instanceof String )
            result = new Double( (String) value );
        return result;
    }
}
