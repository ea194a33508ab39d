package vue.exam.core.state;

/**
 * Interface for methods related to diagnosing issues within the state machine.
 */
public interface Diagnosable {

    /**
     * State actions and guards have an ability to work through a given {@link StateEvent} and answer questions about 
     * whether or not they would be allowed. Each can include the specific reason(s) why they return the value they do as well. This
     * is implemented as a DebugTree for easy structured reporting.
     * 
     * @param event {@code StateEvent} trigger of the transition
     * @return {@code DebugTree} answering questions about whether or not the {@code StateEvent} can transition the
     * state machine
     */
    public DebugTree confess(StateEvent event);
}
