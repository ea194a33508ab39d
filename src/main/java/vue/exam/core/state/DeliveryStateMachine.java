package vue.exam.core.state;

/**
 * <code>StateMachine</code> defines the basic API of a State Machine.
 */
public interface DeliveryStateMachine {
    long addEvent(StateEvent event);

    /**
     * Predicate returns true iff the current State for this instance
     * can instigate the associated Actions by the given Event.  If for
     * any reason there is no applicable Transition for the
     * Source/Target/Event, then false is returned.
     *
     * @param event to check against.
     * @return as stated.
     */
    boolean canProcess(StateEvent event);

    /**
     * Gets the current State.
     *
     * @return as stated.
     */
    State getCurrentState();

    /**
     * @return the state machine name.
     */
    String getName();

    /**
     * @return true if so.
     */
    boolean isAsynchronous();

    /**
     * Blocks the calling thread and throws InterruptedException if that thread is interrupted
     * while waiting.
     */
    void join() throws InterruptedException;

    /**
     * Notifies this instance to move State, if necessary, given
     * this incoming Event.  The Event will be processed against
     * this instance's current State and iff there exists a Transition
     * for this Event as well as the current State, then the
     * assigned Actions will be executed and the State will
     * change.
     *
     * @param event to process.
     */
    long process(StateEvent event);

    /**
     * Notifies this instance to move State, if necessary, given
     * this incoming Event.  The Event will be processed against
     * this instance's current State and iff there exists a Transition
     * for this Event as well as the current State, then the
     * assigned Actions will be executed in a <b>separate thread</b>
     * (from the calling Thread) and the State will change.  This
     * returns immediately without completing.
     *
     * @param event to process.
     */
    void processLater(StateEvent event);

    public void resume();

    public void setRestoring();

    /**
     * Takes the name of a State, not a State object.
     */
    void setState(String newState);

    /**
     * Directs that this instance should be brought up and ready to process
     * incoming Events.
     */
    void start();

    public void stop();

    public void suspend();
}
