package vue.exam.core.state;

/**
 * A named event 
 */
final class NamedEvent extends StateEvent {

    /** The serial version UID */
    private static final long serialVersionUID = -2482424348698042781L;

    /** Constructor */
    NamedEvent(final String name) {
        // The name is passed to StateEvent unchanged.
        super(name);
    }

}
