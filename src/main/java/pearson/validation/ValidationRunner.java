/*
 * Runs two lists of ContextValidator checks against one shared context, the quick list always
 * before the long-running one. Results arrive through the dispatcher, which the constructor links
 * to the message collector so that later publications accumulate there. Error status comes only
 * from the parser message handler's count.
 */
package pearson.validation;

import java.util.List;

import pearson.messages.ErrorCountingHandler;
import pearson.messages.MessageDispatcher;
import pearson.messages.ParseMessage;
import pearson.messages.ValidationMessage;

public class ValidationRunner implements FormValidator{

    private final List<ContextValidator> validations;
    private final List<ContextValidator> longRunningValidations;
    private final MessageDispatcher queue;
    private final ValidationContext validationContext;
    private final MessageCollector validationMessageHandler;
    private final ErrorCountingHandler parserMessageHandler;
    private final SamplingTime samplingTime;

    public ValidationRunner(List<ContextValidator> validations,
            List<ContextValidator> longRunningValidations,
            MessageDispatcher queue,
            ValidationContext validationContext,
            MessageCollector validationMessageHandler,
            ErrorCountingHandler parserMessageHandler,
            SamplingTime samplingTime) {
        if (validations == null) {
            throw new NullPointerException("Null: validations");
        }

        if (longRunningValidations == null) {
            throw new NullPointerException("Null: longRunningValidations");
        }

        if (queue == null) {
            throw new IllegalStateException("Null: queue");
        }

        if (validationContext == null) {
            throw new IllegalStateException("Null: validationContext");
        }

        if (validationMessageHandler == null) {
            throw new IllegalStateException("Null: validationMessageHandler");
        }

        if (parserMessageHandler == null) {
            throw new IllegalStateException("Null: parserMessageHandler");
        }

        if (samplingTime == null) {
            throw new IllegalStateException("Null: samplingTimeSeconds");
        }

        this.validations = validations;

        this.longRunningValidations = longRunningValidations;

        this.queue = queue;
        this.validationContext = validationContext;
        this.validationMessageHandler = validationMessageHandler;
        this.parserMessageHandler = parserMessageHandler;
        this.samplingTime = samplingTime;

        // Registered at construction, so messages the dispatcher delivers afterwards reach the
        // collector; its lists are never cleared, so repeated runs add duplicate messages.
        queue.addHandler(validationMessageHandler);
    }

    @Override
    public void validateWithSamplingTime(int samplingTimeSeconds) {
        // Setting the shared SamplingTime throws for values below 1 before any check runs; the new
        // value also stays for later runs.
        this.samplingTime.setSamplingTime(samplingTimeSeconds);
        validate();
    }

    @Override
    public void validate() {
        // An exception from any check stops the remaining ones, including all long-running checks.
        runFastValidations();
        for (ContextValidator longRunningValidation : this.longRunningValidations) {
            longRunningValidation.validate(this.validationContext);
        }
    }

    @Override
    public List<ValidationMessage> getValidationMessages() {
        return this.validationMessageHandler.getValidationMessages();
    }

    @Override
    public List<ParseMessage> getParserMessages() {
        return this.parserMessageHandler.getMessages();
    }

    @Override
    public boolean hasErrors() {
        // ERROR-priority validation messages don't count here; only parser errors make this true.
        if (this.parserMessageHandler.getErrorCount() > 0) {
            return true;
        }

        return false;
    }

    @Override
    public void runFastValidations() {
        // Checks run in list order against the same context.
        for (ContextValidator contextValidator : this.validations) {
            contextValidator.validate(this.validationContext);
        }
    }
}
