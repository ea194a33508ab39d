package vue.exam.driver.control.evaluators;

/**
 * The result object for conditional operations. Possible options are
 * corectConditionsMet, correctConditionsNotMet and correctConditionsNA;
 *
 */
public enum ConditionsResult {
    CORRECT_CONDITIONS_MET,
    CORRECT_CONDITIONS_NOT_MET,
    /**
     * No general correct conditions exist, so the question does not apply.
     */
    CORRECT_CONDITIONS_NA;
}
