package pearson.exam.ui;

import javax.swing.text.Document;

import pearson.validation2.ResponseValidator;

/**
 * A text document whose contents are validated as they are typed.
 */
public interface DocumentInputField {

    /**
     * @return the document that holds the text.
     */
    Document getDocument();

    /**
     * Adds a listener to be told of validation failures.
     */
    void addValidationListener(ValidationListener listener);

    /**
     * Removes a listener added by {@link #addValidationListener(ValidationListener)}.
     */
    void removeValidationListener(ValidationListener listener);

    /**
     * Sets the validator that tests the text.
     */
    void setInputValidator(ResponseValidator validator);
}
