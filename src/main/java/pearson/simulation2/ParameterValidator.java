/*
 * Checks one parameter's string value; an empty result means valid.
 */
package pearson.simulation2;

import java.util.List;

public interface ParameterValidator {

    public List<String> validate(ParameterKey key, String value, String label);

}
