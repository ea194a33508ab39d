package vue.exam.core.state;

/**
 * A restricted action composed of two parts, a test and then the action (defined by the {@link Action} interface).
 */
public interface GuardedAction extends Action {

    /**
     * Test whether or not on particular event it should be executed.
     * 
     * @param evt
     *            the event
     * @return true if the action should execute; otherwise false
     */
    boolean shouldExecute(StateEvent evt);

}
