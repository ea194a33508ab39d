/*
 * Tells whether text holds a token written as a dollar sign and braces around at least one
 * character, such as "${name}", after Validator.requireNotEmpty checks the source.
 */
package vue.exam.core.resource;

import com.dorlera.util.Validator;

import java.util.regex.Pattern;

public final class TokenUtil {

    private static final Pattern pattern = Pattern.compile("\\$\\{.+\\}");

    private TokenUtil() {
        throw new AssertionError();
    }

    public static boolean containsTokens(CharSequence source) {
        Validator.requireNotEmpty("source", source);
        return pattern.matcher(source).find();
    }
}
