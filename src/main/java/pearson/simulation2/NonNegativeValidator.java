package pearson.simulation2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NonNegativeValidator implements ParameterValidator {

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        // A non-numeric value is left for the type check to report; NaN is
        // reported as negative.
        final Double number;
        try {
            number = Double.valueOf(value);
        } catch (NumberFormatException e) {
            return Collections.emptyList();
        }
        if (number.isNaN() || number < 0) {
            return Arrays.asList(label + " can not be negative");

        }
        return Collections.emptyList();
    }

}
