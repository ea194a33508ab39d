/*
 * Flags a response whose value holds more entries than the configured NUMBER attribute.
 */
package pearson.cheating;

import pearson.response.ResponseModel;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Returns true if more responses were received than the configured maximum.
 */
public class MaxResponseCheck implements CheatingCheck {

    private Integer number;
    private String name = "MaxResponse";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void configure(ContentNode config) {
        number = (Integer) config.getAttribute(AttributeKey.NUMBER);
    }

    @Override
    public boolean isCheatingDetected(ResponseModel response) {
        // configure must run first, since a null number fails when unboxed; a value size equal to
        // the maximum is not flagged.
        if (response.getValue().size() > number) {
            return true;
        }
        return false;
    }

}
