package pearson.validation2;

import vue.exam.core.content.ContentNode;

/**
 * Validates the text of a response, both while it is typed and when it is final.
 */
public interface ResponseValidator {

    /**
     * Configures this validator from its content node.
     * 
     * @param node the node that holds the validation settings; must not be {@code null}.
     */
    public void configure(ContentNode node);

    /**
     * Tells whether the given value is valid in the given mode.
     * 
     * @param mode whether the value is still being typed or final.
     * @param value the value to validate.
     * @return {@code true} if the value is valid.
     */
    public boolean validate(ValidationMode mode, String value);
}
