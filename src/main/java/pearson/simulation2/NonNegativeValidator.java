package pearson.simulation2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NonNegativeValidator implements Validator2 {

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        // A non-numeric value throws NumberFormatException, so a type check must run first; NaN is
        // reported as negative.
        if (Double.valueOf(value).isNaN() || Double.valueOf(value) < 0) {
            return Arrays.asList(label + " can not be negative");

        }
        return Collections.emptyList();
    }

}
