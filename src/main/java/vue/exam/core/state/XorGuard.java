package vue.exam.core.state;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * {@code Guard} implementation where this {@code Guard} has several other base {@code Guard}s and utilizes
 * a "xorAll" method, meaning that the {@code transitionAllowed} method will return true only if an odd
 * number of the base {@code Guard}s satisfy the state event.
 */
public class XorGuard extends AbstractGuard {
    
    private final Collection<Guard> guards = new ArrayList<Guard>();

    @Override
    public DebugTree confess(StateEvent event) {
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append(" [allowed: ").append(this.transitionAllowed(event));
        sb.append(']');
        DebugTree branch = new DebugTree(sb.toString());
        for (final Guard guard : guards) {
            branch.addConfession(guard.confess(event));
        }
        return branch;
    }

    /**
     * Guards accumulate, so repeated configure calls append instead of replacing.
     */
    @Override
    public void configure(final Object... parms) {
        if (parms == null) {
            throw new IllegalArgumentException("Null: params");
        }
        if (parms.length <= 0) {
            throw new IllegalArgumentException("Less Than One: params");
        }
        for (final Object guard : parms) {
            Validator.requireNonNull("guard", guard);
            guards.add((Guard) guard);
        }
    }

    @Override
    public String describe() {
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());

        sb.append(" [sub guards: ");
        for (final Guard guard : guards) {
            sb.append(guard);
            sb.append(", ");
        }
        if (!guards.isEmpty()) {
            sb.setLength(sb.length() - 2);
        }
        sb.append(']');

        return sb.toString();
    }

    /**
     * XorGuard contains multiple guards and utilizes an "xorAll" method in this method. This
     * means this method will return true only if an odd number of the Guards contained in this
     * Guard return true for the transitionAllowed() method.
     */
    @Override
    public boolean transitionAllowed(final StateEvent event) {
        Boolean allowed = null;

        for (final Guard guard : guards) {
            //initiate allowed to the first guard's return value
            if (null == allowed) {
                allowed = guard.transitionAllowed(event);
            } else {
                //else XOR allowed with each subsequent guard's return value
                allowed = allowed ^ guard.transitionAllowed(event);
            }
        }

        return allowed;
    }

}
