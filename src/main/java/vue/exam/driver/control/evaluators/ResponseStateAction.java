package vue.exam.driver.control.evaluators;

/**
 * An action that changes the state of a response when its condition holds.
 */
public interface ResponseStateAction {

    /**
     * Performs the operation of this action.
     */
    void perform();
}
