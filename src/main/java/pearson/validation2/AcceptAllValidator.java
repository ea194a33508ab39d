package pearson.validation2;

import vue.exam.core.content.ContentNode;

/**
 * The validator used where a response names none: every value is valid.
 */
public class AcceptAllValidator implements ResponseValidator {

    /**
     * Nothing is needed, so validate works even without a configure call.
     */
    @Override
    public void configure(ContentNode node) {
        // Nothing to configure.
    }

    @Override
    public boolean validate(ValidationMode mode, String value) {
        // Any mode, including null, and any value are accepted.
        return true;
    }
}
