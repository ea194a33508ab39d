package pearson.exam.ui;

import pearson.input.InputEvent;
import pearson.validation2.ResponseValidator;

/**
 * Interface for inputs whose responses can be validated.
 *
 */
public interface ValidatedInput {

    /**
     * Adds a ValidationListener which will receive notification whenever validation occurs.
     *
     * @param listener      The listener to add
     */
    public void addValidationListener(ValidationListener listener);

    /**
     * Removes a ValidationListener which will receive notification whenever validation occurs.
     *
     * @param listener      The listener to remove
     */
    public void removeValidationListener(ValidationListener listener);

    /**
     * Sets the response validator used for this input.
     *
     * @param responseValidator - the response validator. This value must not be null.
     */
    public void setInputValidator(ResponseValidator responseValidator);

    /**
     * Callers invoke this in order to have the given input event run through the same operations
     * that would occur during normal validation.
     *
     * @param event -    The input event
     */
    public void handleInputEvent(InputEvent event);


}
