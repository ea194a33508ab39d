/*
 * Decides whether an accommodation combo box is available in a state. It needs more than one
 * entry, plus either the review-selection state or a current item that supports accommodations.
 * The visibility update is handed to the event thread, and subclasses refresh their selection only
 * when the box is available.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import pearson.delivery2.DeliveryStates;
import pearson.response.Item;
import pearson.swing2.FixedWidthComboBox;

import vue.exam.core.state.State;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * Base class for tool bar combo boxes that offer accommodations.
 */
public abstract class AccommodationComboBox extends ToolBarComboBox implements FrameComponentCommand {

  protected AccommodationComboBox(CommandExecutor exeCommand,
                                  Sequencer itmSequencer, MouseListener listener,
                                  String compName, String compTagName) {
    super(exeCommand, itmSequencer, listener, compName, compTagName);
  }

  @Override public boolean isAccommodationComponent() {
    return true;
  }

  @Override protected boolean isComponentAvailable(State state) {
    Validator.requireNonNull("state", state);
    final FixedWidthComboBox comboBox = getComboBox();

    // An empty box or one with a single entry leaves nothing to choose, so it is never available;
    // for example, one entry in the review state still gives false.
    final boolean isMultiItem = comboBox.getItemCount() > 1;
    boolean isItemSupported = false;
    //For state review
    boolean isStateReview = DeliveryStates.SELECT_FOR_REVIEW.equals(state);

    //For the current item
    final Item item = getSequencer() != null ?
      getSequencer().getCurrentItem() : null;
    // With no sequencer or no current item this check fails, so only the review state can make the
    // box available then.
    isItemSupported = item != null && item.isAccommodationSupported();

    final boolean isAvailable = isMultiItem && (isStateReview || isItemSupported);

    // The visibility change goes through VisibilityUpdater on the event thread rather than
    // touching the Swing component here.
    DisplayUtils.runOnEventThread(new VisibilityUpdater(comboBox, isAvailable));

    if (isAvailable) {
      refreshSelection();
    }

    return isAvailable;
  }

  /**
   * Called when the component has been found available.
   */
  protected abstract void refreshSelection();
}
