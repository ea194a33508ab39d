/*
 * Common contract for running form checks, fully or just the quick ones, and reading back their
 * parser and validation messages and error status.
 */
package pearson.validation;

import java.util.List;

import pearson.messages.ParseMessage;
import pearson.messages.ValidationMessage;

public interface FormValidator {

    void validate();

    boolean hasErrors();

    void validateWithSamplingTime(int samplingTime);

    List<ValidationMessage> getValidationMessages();

    List<ParseMessage> getParserMessages();

    /**
     * Run only the validations that are not long-running
     */
    void runFastValidations();

}
