package vue.exam.core.state;

/**
 * Basic interface for procedures that are executed as part of a
 * {@link vue.exam.core.state.Transition Transition}.
 */
public interface Action {
    /**
     * A shared empty array for Transitions that run no Actions; Transition rejects a null actions
     * array.
     */
    public static final Action[] NO_ACTIONS = {};

    /**
     * This method allows for post-instantiation initialization.
     *
     * @param initValues issued to the instance of the implementing class in an order
     *                   specific to that class.
     */
    void configure(Object... initValues);

    /**
     * Execute this instance for some given
     * Event, once this Action's containing
     * State has reached a valid Transition.
     *
     * @param event that triggered the current Transition
     *              of state.
     * @return time taken
     */
    long execute(StateEvent event);
}
