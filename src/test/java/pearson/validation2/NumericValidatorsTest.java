package pearson.validation2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/** The integer and decimal checks of numeric short responses. */
class NumericValidatorsTest {

    private static ResponseValidator configured(final ResponseValidator validator) {
        // Both validators get a node of the integer type, so the kind of number checked comes from
        // the validator's class, not from the node.
        validator.configure(new ContentNode(NodeType.INTEGER_INPUT_VALIDATOR, "validation"));
        return validator;
    }

    @Test
    void aFinalValueMustBeANumberOfTheKindWhileTypingAnythingPasses() {
        final ResponseValidator integer = configured(new IntegerValidator());
        final ResponseValidator decimal = configured(new DecimalValidator());
        assertTrue(integer.validate(ValidationMode.FINAL, "-8"));
        assertFalse(integer.validate(ValidationMode.FINAL, "8x"));
        assertFalse(integer.validate(ValidationMode.FINAL, "1.5"));
        assertTrue(decimal.validate(ValidationMode.FINAL, "1.5"));
        // Only a dot separates the decimals; a comma makes the value invalid.
        assertFalse(decimal.validate(ValidationMode.FINAL, "1,5"));
        // An INTERMEDIATE check passes a lone minus sign, which no FINAL integer check would.
        assertTrue(integer.validate(ValidationMode.INTERMEDIATE, "-"));
    }

    @Test
    void anUnconfiguredValidatorRefusesToValidate() {
        // Validating before configure throws rather than answering false.
        assertThrows(IllegalStateException.class, () -> new IntegerValidator().validate(ValidationMode.FINAL, "8"));
    }
}
