/*
 * Starts a review-all pass and moves to a configured state in one commit. configure must run first
 * with a State as its first parameter. execute then takes the initial item name from an event that
 * implements InitialItemNameProvider. It wraps a ReviewAll for that item in a one-element list and
 * commits the list with the state as a CommitTransition.
 */
package pearson.action;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.List;

import pearson.event2.InitialItemNameProvider;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.CommitTransition;
import vue.exam.driver.persistence.ReviewAll;

public class ReviewAllAction implements Action {

  private State state;

  private final TransactionalSystem transactionalSystem;

  public ReviewAllAction(TransactionalSystem transactionalSystem) {
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    this.transactionalSystem = transactionalSystem;
  }

  @Override
  public void configure(final Object... params) {
    Validator.requireNotEmpty("params", params);
    final Object stateInArray = params[0];
    // Only the first parameter is checked and kept, so extra parameters are ignored. Any subclass
    // of State passes the assignability check.
    Validator.requireAssignable("State", State.class, stateInArray.getClass());
    this.state = (State) stateInArray;

  }

  @Override
  public long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);

    if (event instanceof InitialItemNameProvider) {
      final InitialItemNameProvider gateway = (InitialItemNameProvider) event;

      String initialItemName = gateway.getInitialItemName();
      List<Transaction> transactions = Arrays.asList(new Transaction[] {new ReviewAll(initialItemName)});

      this.transactionalSystem.commit(new CommitTransition(transactions, this.state));

      return 0L;
    } else {
      // Events that cannot supply an initial item name are rejected rather than committed without
      // one.
      throw new IllegalArgumentException("Unexpected event type" + event.getName()); //$NON-NLS-1$
    }
  }

}
