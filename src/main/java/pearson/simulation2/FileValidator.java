/*
 * Checks that a parameter value names an existing, readable file, returning at most one message.
 */
package pearson.simulation2;

import com.dorlera.util.StringUtils2;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileValidator implements ParameterValidator {

    @Override
    public List<String> validate(final ParameterKey key, final String value, final String label) {
        // A blank value stops here, so no File is built from it.
        if (StringUtils2.isBlank(value)) {
            return Arrays.asList("A filename is required for " + label);
        }
        File file = new File(value);
        if (!file.exists() || !file.canRead()) {
            // The message shows the absolute path, which resolves a relative name against the
            // working directory.
            return Arrays.asList(file.getAbsolutePath() + " is not a valid file");
        }
        return Collections.emptyList();

    }

}
