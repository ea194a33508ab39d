/*
 * Records how fully the current item has been viewed. On each execution it asks the sequencer for
 * the current item and reads the item's root-page and exhibit completion flags. It then commits
 * both flags as one StoreItemState transaction through the transactional system.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.response.Item;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.StoreItemState;

public class CommitItemStateAction implements Action { 
  
  private final Sequencer sequencer;

  private final TransactionalSystem transactionalSystem;

  public CommitItemStateAction(final Sequencer sequencer, final TransactionalSystem transactionalSystem) {
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    this.sequencer = sequencer;
    this.transactionalSystem = transactionalSystem;
  }

  @Override
  public void configure(Object... params) {}

  @Override
  public long execute(final StateEvent event) {
    Item currentItem = this.sequencer.getCurrentItem();

    // A null current item is skipped without error, so execution still returns 0 and nothing is
    // committed.
    if (currentItem != null) {
      boolean rootViewCompleted  = currentItem.isRootPageViewedCompletely();
      boolean exhibitViewComplete  = currentItem.isExhibitsViewedCompletely();
      this.transactionalSystem.commit(new StoreItemState(rootViewCompleted, exhibitViewComplete));
    }
    return 0L;
  }
}
