/*
 * Reports a message when the value cannot be built as the key's declared type through TypeUtils.
 */
package pearson.simulation2;

import com.dorlera.util.TypeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TypeValidator implements ParameterValidator {

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        try {
            TypeUtils.newInstanceFromString(key.getType(), value);
        } catch (Exception ex) {
            String fullName = key.getType().getName();
            // The substring starts at the last dot, so java.lang.Double becomes .Double and the
            // message reads "is not a valid .Double".
            String typeName = fullName.substring(fullName.lastIndexOf((int) '.'));
            return Arrays.asList(label + " is not a valid " + typeName);
        }
        return Collections.emptyList();
    }

}
