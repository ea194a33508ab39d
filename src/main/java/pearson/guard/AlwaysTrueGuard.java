/*
 * Guard that permits every transition whatever the event, and reports that fixed verdict.
 */
package pearson.guard;

import vue.exam.core.state.AbstractGuard;
import vue.exam.core.state.DebugTree;
import vue.exam.core.state.StateEvent;

public class AlwaysTrueGuard extends AbstractGuard {

    @Override
    public DebugTree confess(StateEvent ignore) {
        DebugTree yourTree = new DebugTree("Always True Guard");
        // The child node is a constant, because the event is never examined.
        yourTree.addConfession(new DebugTree(" [allowed: true]"));
        return yourTree;
    }

    @Override
    public void configure(Object... data) {
    }

    @Override
    public boolean transitionAllowed(StateEvent ignore) {
        return true;
    }

}
