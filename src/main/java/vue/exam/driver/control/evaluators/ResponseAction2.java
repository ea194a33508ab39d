package vue.exam.driver.control.evaluators;

/**
 * An action that changes the state of a response when its condition holds.
 */
public interface ResponseAction2 {

    /**
     * Performs the operation of this action.
     */
    void perform();
}
