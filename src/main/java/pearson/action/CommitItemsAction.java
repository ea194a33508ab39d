/*
 * Commits a preset batch of transactions as a single CommitAction. configure must run first with
 * exactly one argument, either one Transaction or a Transaction array. That argument is copied
 * into a fresh list that replaces any earlier one. execute then commits that list, unless the
 * transactional system is restoring.
 */
package pearson.action;

import java.util.ArrayList;
import java.util.List;

import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.CommitAction;

public final class CommitItemsAction implements Action {

  private List<Transaction> items;

  private final TransactionalSystem transactionalSystem;

  public CommitItemsAction(final TransactionalSystem transactionalSystem) {
    this.transactionalSystem = transactionalSystem;
  }

  @Override
  public final void configure(final Object... params) {
    // Exactly one argument is accepted. For example, two Transactions passed separately give a
    // length of 2 and are rejected.
    if (params.length == 0 || params.length > 1) {
      throw new IllegalStateException("Unexpected configure parameters"); //$NON-NLS-1$
    } else {
      try {
        if (params[0] instanceof Transaction) {        
          items = new ArrayList<Transaction>();
          items.add((Transaction) params[0]);
        } else if (params[0] instanceof Transaction[]) {
          items = new ArrayList<Transaction>();
          
          for (Transaction transaction : (Transaction[]) params[0]) {
            items.add(transaction);
          }
        } else {          
          throw new IllegalStateException("Unexpected configure parameters"); //$NON-NLS-1$
        }
      } catch (Exception e) {
        // Any failure in the block is rewrapped as an IllegalStateException with the cause
        // attached. This includes the unexpected-type exception thrown just above.
        throw new IllegalStateException("Unexpected configure parameters", e); //$NON-NLS-1$
      }

    }

  }

  @Override
  public final long execute(StateEvent event) {
    // Committing is refused while the system restores, so the batch is never applied during a
    // restore.
    if (this.transactionalSystem.isRestoring()) {
      throw new IllegalStateException("This action cannot be executed during system restore."); //$NON-NLS-1$
    }
    this.transactionalSystem.commit(new CommitAction(items));
    return 0;
  }

}
