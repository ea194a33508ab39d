/*
 * Locks every still-unlocked response of the current item when that item is marked lock-as-you-go.
 * Each lock goes through the transactional system as its own committed transaction, and the item
 * is evaluated once afterwards.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.event2.LockResponseEvent;
import pearson.response.Item;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.SequencerStack;
import vue.exam.driver.persistence.LockResponseTransaction;

public class LockResponsesState implements Action {

  private final TransactionalSystem transactionalSystem;
  private final SequencerStack sequencerStack;

  public LockResponsesState(
      final TransactionalSystem transactionalSystem,
      final SequencerStack sequencerStack) {
    this.transactionalSystem = transactionalSystem;
    this.sequencerStack = sequencerStack;
  }

  /** {@inheritDoc} */
  @Override
  public void configure(Object... params) {
    // nothing to do
  }

  @Override
  public long execute(StateEvent event) {
    Validator.requireNonNull("event", event);

    final Item item = sequencerStack.getCurrentItem();
    // Items without lock-as-you-go are left untouched and are not evaluated here.
    if (!item.isLockAsYouGo()) {
      return 0L;
    }

    // Responses that are already locked are skipped, so running the state twice commits no
    // duplicate lock transactions.
    for (final ResponseComponent2 rc : item.getResponseControllers()) {
      if (!rc.isResponseLocked()) {
        final String responseIdentifier = rc.getName();
        final LockResponseEvent lockResponseEvent = new LockResponseEvent(
            responseIdentifier);
        final LockResponseTransaction lockResponseTransaction = new LockResponseTransaction(
            lockResponseEvent);
        transactionalSystem.commit(lockResponseTransaction);
      }
    }
    // Evaluation runs after all locks are committed, so it sees the locked state of every
    // response.
    item.evaluate();
    return 0L;
  }
}
