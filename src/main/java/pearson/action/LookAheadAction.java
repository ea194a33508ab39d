/*
 * Commits a LookAheadOnSequencer transaction. When the action it reports is SCORE, it immediately
 * commits a WriteResults transaction as well.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.persistence.LookAheadOnSequencer;
import vue.exam.driver.persistence.WriteResults;

public class LookAheadAction implements Action {

  private final TransactionalSystem transactionalSystem;

  public LookAheadAction(final TransactionalSystem transactionalSystem) {
    this.transactionalSystem = transactionalSystem;
  }

  @Override
  public void configure(Object... params) {
  }

  @Override
  public long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);

    // The commit's return value is taken as an ActionDescriptor, so that transaction must return
    // one. A null here would fail at getAction below.
    final ActionDescriptor actionDescriptor = (ActionDescriptor) this.transactionalSystem
      .commit(new LookAheadOnSequencer());

    // SCORE is on the constant side of equals, so a null action type just means no results are
    // written.
    if (ActionType.SCORE.equals(actionDescriptor.getAction())) {
      this.transactionalSystem.commit(new WriteResults());
    }

    return 0L;
  }

}
