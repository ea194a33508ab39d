package vue.exam.core.state;

/**
 * The run state of a state machine.
 */
public enum RunState {
    /** The machine is suspended */
    SUSPENDED(false),
    
    /** Only program a machine that has not yet started */
    PROGRAMMING(false),

    /**
     * The state machine is being externally restored.
     */
    RESTORING(false),
    
    /** Indicates the state machine has started and cannot be programmed */
    STARTED(true),
    
    /** Indicates the state machine has started but now finished and cannot be programmed */
    STOPPED(true);

    /** Whether or not it has started */
    private final transient boolean started;

    /** Constructor */
    private RunState(final boolean hasStarted) {
        // Only STARTED and STOPPED count as started, so a suspended machine reports that it has
        // not started.
        started = hasStarted;
    }

    /**
     * Determines whether or not the current state of machine has been started.
     * 
     * @return false if {@link #PROGRAMMING}, {@link #RESTORING} or {@link #SUSPENDED}; otherwise true
     */
    public final boolean hasStarted() {
        return this.started;
    }

}
