package vue.exam.core.state;

import com.dorlera.util.Validator;

/**
 * {@code Guard} implementation where this {@code Guard} has a base {@code Guard} whose result
 * is negated to produce the result of this {@code Guard}.
 */
public class NotGuard extends AbstractGuard {

    private Guard guard;

    @Override
    public DebugTree confess(StateEvent event) {
        StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append(" [allowed: ").append(this.transitionAllowed(event));
        sb.append(']');
        DebugTree branch = new DebugTree(sb.toString());
        branch.addConfession(this.guard.confess(event));
        return branch;
    }

    @Override
    public void configure(final Object... parms) {
        // Exactly one non-null guard is required; a later configure call replaces it.
        Validator.requireNonNull("guard", (Object) parms);
        if (parms.length != 1) {
            throw new IllegalArgumentException("Length Not One: params");
        }
        if (parms[0] == null) {
            throw new IllegalArgumentException("Null: params[0]");
        }
        guard = (Guard) parms[0];
    }

    @Override
    public String describe() {
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());

        sb.append(" [sub guard: ");
        sb.append(this.guard);
        sb.append(']');

        return sb.toString();
    }

    /**
     * NotGuard contains just one guard so it negates the result of that one guard.
     */
    @Override
    public boolean transitionAllowed(final StateEvent event) {
        if (!guard.transitionAllowed(event)) {
            return true;
        }
        return false;
    }

}
