package pearson.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The characters of an external order id that a sequence file does not allow.
 */
class SequenceFileValidatorTest {

    @Test
    void findsEachUnsafeCharacterOnceInOrder() {
        assertTrue(SequenceFileValidator.findInvalidCharacters("ORDER-1_a.b c").isEmpty());
        // The slash occurs twice but is reported once, at its first place; hyphen, underscore, dot
        // and space pass.
        assertEquals(Arrays.asList("/", ":", "*"),
                new ArrayList<String>(SequenceFileValidator.findInvalidCharacters("a/b:c/d*")));
    }
}
