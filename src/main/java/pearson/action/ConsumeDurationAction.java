/*
 * State-machine action that, on each execute, runs a new ConsumeDurationAdjustmentPool operation
 * through the transactional system and returns 0.
 */
package pearson.action;

import pearson.transaction.TransactionalSystem;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.ConsumeDurationAdjustmentPool;

public final class ConsumeDurationAction implements Action {
   
    private final TransactionalSystem transactionalSystem;
    
    public ConsumeDurationAction(TransactionalSystem transactionalSystem) {
        this.transactionalSystem = transactionalSystem;
    }
    
    @Override
    public final void configure(Object... params) {
    }

    @Override
    public final long execute(StateEvent stateEvent) {
        if (stateEvent == null) {
            throw new IllegalArgumentException("Null: event");
        }

        // This goes through execute rather than commit, which is the call the audit and timeout
        // actions make for their transactions.
        transactionalSystem.execute(new ConsumeDurationAdjustmentPool());
        return 0L;
    }
}
