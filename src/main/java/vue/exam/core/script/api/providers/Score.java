package vue.exam.core.script.api.providers;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * A named, typed value that a scoring script produces.
 */
public interface Score {
    /**
     * @return the identifier of the scoring element
     */
    String getName();

    /**
     * @return the type of the value
     */
    VariableType getType();

    /**
     * @return the value, as text of its type
     */
    String getValue();
}
