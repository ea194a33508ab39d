/*
 * Reports a message when the value is null and nothing otherwise; an empty string passes.
 */
package pearson.simulation2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NotNullValidator implements ParameterValidator {

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        if (value == null) {
            return Arrays.asList(label + " can not be null");
        }
        return Collections.emptyList();
    }

}
