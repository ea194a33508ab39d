package pearson.validation2;

/**
 * A condition is either satisfied or not satisfied.
 */
public interface Condition {

    /**
     * This tells whether evaluate may be called in the current state.
     */
    public boolean canEvaluate();

    /**
     * Evaluates the state of this object and returns a boolean value
     * determined by the semantics of the operation and the state of the
     * contained operands.
     * 
     * @return the result of the operation performed on the current set of
     *         operands.
     */
    public boolean evaluate();
}
