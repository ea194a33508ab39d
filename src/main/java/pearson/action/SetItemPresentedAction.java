/*
 * Marks the sequencer's current item as presented through a SetItemPresented transaction keyed by
 * the item's name. Execution is refused while the transactional system restores. Nothing is
 * committed when the item already reports being presented.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.response.Item;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.SetItemPresented;

public class SetItemPresentedAction implements Action {

  private final Sequencer sequencer;

  private final TransactionalSystem transactionalSystem;

  public SetItemPresentedAction(final Sequencer sequencer, final TransactionalSystem transactionalSystem) {
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    this.sequencer = sequencer;
    this.transactionalSystem = transactionalSystem;

  }

  @Override
  public void configure(Object... params) {}

  @Override
  public long execute(StateEvent event) {
    if (this.transactionalSystem.isRestoring()) {
      throw new IllegalStateException("This action cannot be executed during system restore."); //$NON-NLS-1$
    }
    // Unlike CommitItemStateAction, this code does not check for a null current item. The
    // sequencer must therefore have a current item when this runs.
    Item item = this.sequencer.getCurrentItem();
    if (!item.isPresented()) {
      this.transactionalSystem.commit(new SetItemPresented(item.getName()));
    }

    return 0L;
  }
}
