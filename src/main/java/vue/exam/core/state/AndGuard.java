package vue.exam.core.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * {@code Guard} implementation where this {@code Guard} is compound of several other
 * {@code Guard}s which are AND'd together. This means that if and only if *all*
 * of the contained {@code Guard}s return true for the {@code transitionAllowed}
 * method, then whatever parameters to which the {@code transitionAllowed} method was
 * passed will be allowed to transition. If it fails this AND, then this {@code Guard}
 * will fail the state transition.
 */
public class AndGuard extends AbstractGuard {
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
     * Guards accumulate across calls; a null entry throws, but guards before it have already been
     * added.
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
            if (guard == null) {
                throw new IllegalArgumentException("Null: guard");
            }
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
     * AndGuard contains multiple guards and utilizes an "andAll" method in this method. This
     * means this method will return true only if all of the Guards contained in this Guard
     * return true for the transitionAllowed() method.
     */
    @Override
    public boolean transitionAllowed(final StateEvent event) {
        boolean allowed = true;
        final Iterator<Guard> iterator = guards.iterator();

        while (iterator.hasNext()) {
            allowed = iterator.next().transitionAllowed(event);
            if (!allowed) {
                break;
            }
        }

        return allowed;
    }

}
