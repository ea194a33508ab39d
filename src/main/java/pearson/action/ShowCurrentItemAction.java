/*
 * Hands the sequencer's current item, together with this action, to an ExhibitStateApplier queued
 * on the Swing event dispatch thread. A missing current item is reported as an
 * IllegalStateException before anything is queued.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.response.Item;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

public class ShowCurrentItemAction implements Action {

  private static final Category log = Logger.getLogger(ShowCurrentItemAction.class);

  private final Sequencer sequencer;

  public ShowCurrentItemAction(final Sequencer sequencer) {
    Validator.requireNonNull("sequencer", sequencer);
    this.sequencer = sequencer;
  }

  @Override
  public void configure(Object... params) {
  }

  @Override
  public long execute(final StateEvent event) {
    final Item currentItem = this.sequencer.getCurrentItem();

    if (currentItem == null) {
      throw new IllegalStateException("Unable to retrieve the current item.");
    }

    // The item is read on the calling thread, so the queued task gets the item that was current at
    // execution time, even if the sequencer moves on first.
    SwingUtilities.invokeLater(new ExhibitStateApplier(this, currentItem));

    return 0L;
  }
}
