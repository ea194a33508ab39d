/*
 * Runs several parameter validators as one and merges all their messages into a single list.
 */
package pearson.simulation2;

import java.util.ArrayList;
import java.util.List;

public class CompositeValidator implements ParameterValidator {

    private final ParameterValidator[] validators;

    public CompositeValidator(final ParameterValidator... validator) {
        validators = validator;
    }

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        List<String> messages = new ArrayList<String>();
        // Every validator runs, in array order, even after an earlier one reports; with no
        // validators the result is empty.
        for (ParameterValidator validator : validators) {
            messages.addAll(validator.validate(key, value, label));
        }
        return messages;
    }

}
