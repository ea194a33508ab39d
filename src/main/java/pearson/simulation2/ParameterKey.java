/*
 * Contract for a typed simulation parameter that validates its string form.
 */
package pearson.simulation2;

import java.util.List;

public interface ParameterKey {
    public boolean isList();

    public Class getType();

    public List<String> validate(String value, String label);
}
