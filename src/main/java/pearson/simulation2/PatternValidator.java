/*
 * Reports a message when the whole value does not match the regular expression compiled at
 * construction.
 */
package pearson.simulation2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class PatternValidator implements ParameterValidator {

    private final Pattern pattern;

    public PatternValidator(final String regex) {
        this.pattern = Pattern.compile(regex);
    }
    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        // matches() needs the entire string to match, so the pattern \d+ rejects 12a; the value
        // must not be null, as Pattern.matcher rejects null.
        if (!pattern.matcher(value).matches()) {
            return Arrays.asList(label + " is not valid for the format : " + pattern.pattern());

        }
        return Collections.emptyList();
    }

}
