package vue.exam.core.state;

/**
 * A named {@code State} of a state machine.
 */
public final class State {

    private final String name;

    /**
     * Name must be non-null, since equals, hashCode and the machine's lookups depend on it.
     */
    public State(final String name) {
        super();
        
        if (name == null) {
            throw new IllegalArgumentException("Null: name");
        }

        this.name = name;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final State state = (State) obj;
        if (!name.equals(state.name)) {
            return false;
        }
        return true;
    }

    /**
     * Name of this {@code State}.
     * 
     * @return name of this {@code State}
     */
    public final String getName() {
        return name;
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return name;
    }
}
