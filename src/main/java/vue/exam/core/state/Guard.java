package vue.exam.core.state;

/**
 * Represents a method for determining if a transition of a state machine
 * is allowed based on a {@link StateEvent}. Guards can have several other base
 * {@code Guard}s that can determine whether or not a transition is
 * allowed based on a set of rules.
 */
public interface Guard extends Diagnosable {

    /**
     * Configures the {@code Guard}s base {@code Guard}.
     * 
     * @param parms
     *            <code>Guard</code>(s) on which the logic of this
     *            <code>Guard</code> is based
     */
    void configure(final Object... parms);

    /**
     * Returns a <code>String</code> describing this <code>Guard</code>.
     * 
     * @return <code>String</code> describing this <code>Guard</code>
     */
    String describe();

    /**
     * Returns <code>boolean</code> based on this <code>Guard</code>'s
     * logic and its evaluation of the supplied <code>StateEvent</code>.
     * 
     * @param event
     *            {@code StateEvent} supplied to this {@code Guard} for
     *            evaluation. If the {@code event} is allowed true is returned.
     * @return {@code boolean}
     */
    boolean transitionAllowed(final StateEvent event);
}
