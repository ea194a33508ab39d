/*
 * Reports a message when a numeric value lies outside an inclusive minimum and maximum; values
 * that do not parse as numbers produce nothing here.
 */
package pearson.simulation2;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RangeValidator implements ParameterValidator {

    private final double minimum;
    private final double maximum;

    public RangeValidator(final double minimum, final double maximum) {
        super();
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        try {
            double doubleValue = Double.parseDouble(value);
            // Bounds are inclusive: with 0 and 10, the value 10 passes and 10.5 fails; NaN
            // compares false both ways and passes.
            if (doubleValue < minimum || doubleValue > maximum) {
                // BigDecimal with stripTrailingZeros and toPlainString turns 10.0 into 10 and 0.0
                // into 0, so the message reads "between : 0 and 10".
                String minString = new BigDecimal(minimum).stripTrailingZeros().toPlainString();
                String maxString = new BigDecimal(maximum).stripTrailingZeros().toPlainString();
                return Arrays.asList(label + " must be between : " + minString + " and " + maxString);
            }
        } catch (NumberFormatException ne) {
            //Ignore
        }

        return Collections.emptyList();
    }

}
