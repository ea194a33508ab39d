/*
 * Maps a numeric context variable linearly from an input range onto an output range and reports it
 * as SCALED_VALUE, with the output bounds attached as SCALE_MIN and SCALE_MAX. On each compute
 * call the input is read through the factory's context, checked against the input range, then
 * scaled and rounded with BigDecimal arithmetic.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.math.RoundingMode;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class ScaledValueEvaluator implements Evaluator {

    private final String variableName;

    private final BigDecimal inMin;
    private final BigDecimal inMax;
    private final BigDecimal outMin;
    private final BigDecimal outMax;
    private final Integer decimalPlaces;
    private final int roundingMode;
    final VariableScalingFactory node;

    ScaledValueEvaluator(final VariableScalingFactory node, final String variableName, final Double inMin, final Double inMax, final Double outMin, final Double outMax,
                         final Integer decimalPlaces, final int roundingMode) {
        this.node = node;

        this.variableName = variableName;
        // Converting through toString keeps the decimal digits as printed, so 0.1 becomes exactly
        // 0.1 rather than the long binary expansion of the double.
        this.inMin = new BigDecimal(inMin.toString());
        this.inMax = new BigDecimal(inMax.toString());
        this.outMin = new BigDecimal(outMin.toString());
        this.outMax = new BigDecimal(outMax.toString());
        this.decimalPlaces = decimalPlaces;
        this.roundingMode = roundingMode;
    }

    @Override
    public final Variable2 compute(final ProviderDescriptor itemId) {
        final Variable2 variable;
        if ((variable = this.node.getContext().evaluateVariable(this.variableName)) == null) {
            throw new RuntimeException("Unable to compute scaled value; input variable '" + this.variableName + "' not defined for '"
                    + this.node.getContext().getName() + "' node");
        }

        final BigDecimal input;
        // The bounds are inclusive, so a value equal to inMin or inMax passes.
        if ((input = new BigDecimal(variable.valueAsString())).doubleValue() < this.inMin.doubleValue() || input.doubleValue() > this.inMax.doubleValue()) {
            throw new RuntimeException("The value (" + input + ") for input variable '" + this.variableName + "' is outside of the min ("
                    + this.inMin + ") and max (" + this.inMax + ") range for scaling.");
        }

        // Slope of the mapping, kept to 15 decimal places. For example, mapping 0..100 onto
        // 200..800 gives a slope of 6, so an input of 25 scales to 200 + 6 × 25 = 350.
        final BigDecimal dif = this.outMax.subtract(this.outMin).divide(this.inMax.subtract(this.inMin), 15, RoundingMode.HALF_UP);
        final BigDecimal scaledDbl;
        // The result is fixed to 15 places first, then rounded to decimalPlaces using
        // roundingMode, an int rounding constant as taken by BigDecimal.setScale(int, int).
        final BigDecimal scaled = (scaledDbl = this.outMin.add(dif.multiply(input.subtract(this.inMin))).setScale(15, RoundingMode.HALF_UP))
                .setScale(this.decimalPlaces, this.roundingMode);


        // With zero decimal places the value and bounds are reported as integers via intValue,
        // which drops any fraction of outMin and outMax.
        if (this.decimalPlaces == 0) {
            final Variable2 result = new IntegerVariable("SCALED_VALUE", scaled.intValue());
            result.addSubVariable(new IntegerVariable("SCALE_MIN", this.outMin.intValue()));
            result.addSubVariable(new IntegerVariable("SCALE_MAX", this.outMax.intValue()));

            return result;
        } else {
            final Variable2 result = new DecimalVariable("SCALED_VALUE", scaled.toString());
            result.addSubVariable(new DecimalVariable("SCALE_MIN", this.outMin.toString()));
            result.addSubVariable(new DecimalVariable("SCALE_MAX", this.outMax.toString()));

            return result;
        }
    }

    @Override
    public final String getVariableName() {
        return "SCALED_VALUE";
    }
}
