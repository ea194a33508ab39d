package pearson.validation2;

/**
 * The expected state of an input answer. This may be an intermediate
 * value provided by the candidate before the candidate has finished entering
 * the value, or the final answer provided by the candidate.
 */
public enum ValidationMode {
    /**
     * Provided if the argument is an intermediate state of the input value.
     */
    INTERMEDIATE,

    /**
     * Provided if the argument is the final state of the input value.
     */
    FINAL;
}
